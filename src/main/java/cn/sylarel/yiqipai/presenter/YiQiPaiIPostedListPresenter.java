/*
 * Loads a paged list of the user's sublease entries and applies operations to single entries
 * through the ApiService. getMyListSublease builds the request parameters, runs the call with the
 * IO scheduler setup and feeds the result into the list view. It keeps mPageNo in step with pages
 * that actually returned items. subleaseOperation does not touch the view. On success it posts a
 * YiQiPaiRefreshItemEvent on the default EventBus, so any refresh of the list after an operation
 * depends on a subscriber to that event.
 */
package cn.sylarel.yiqipai.presenter;

import cn.sylarel.lib.base.BasePresenter;
import cn.sylarel.lib.base.http.BaseSubscriber;
import cn.sylarel.lib.base.http.HttpClientManager;
import cn.sylarel.lib.base.http.HttpResultFunc;
import cn.sylarel.lib.base.http.ParamsManager;
import cn.sylarel.lib.base.http.SchedulersCompat;
import cn.sylarel.yiqipai.http.ApiService;
import cn.sylarel.yiqipai.model.event.YiQiPaiRefreshItemEvent;
import cn.sylarel.yiqipai.model.result.MyListSubleaseResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class YiQiPaiIPostedListPresenter extends BasePresenter<YiQiPaiIPostedListContract.View> implements YiQiPaiIPostedListContract.Presenter {
    /**
     * Number of the last page that returned items. A refresh resets it to 1, and it rises only
     * when a load-more page is non-empty.
     */
    private int mPageNo = 1;
    /**
     * Sent as pageSize. The has-more check in onNext compares item counts against a literal 10
     * rather than this field.
     */
    private int mPageSize = 10;

    private ApiService mApiService;

    public YiQiPaiIPostedListPresenter() {
        mApiService = HttpClientManager.getInstance().getApiService(ApiService.class);
    }

    @Override
    public void getMyListSublease(int type, boolean isRefresh) {
        final Map<String, Object> dataParams = new HashMap<>();
        dataParams.put("type", type);
        // A refresh always asks for page 1, while a load-more asks for the page after mPageNo (for
        // example, mPageNo 2 sends 3). mPageNo itself changes only in onNext, so a failed or empty
        // load-more requests the same page next time.
        dataParams.put("pageNo", !isRefresh ? mPageNo +1 : 1);
        dataParams.put("pageSize", mPageSize);
        Map<String, Object> params = ParamsManager.composeParams("mtop.auction.sublease.myList", dataParams);

        addSubscribe(mApiService.getMyListSublease(params)
                .compose(SchedulersCompat.applyIoSchedulers())
                .flatMap(new HttpResultFunc<MyListSubleaseResult>())
                .subscribe(new BaseSubscriber<MyListSubleaseResult>() {
                    @Override
                    public void onNext(MyListSubleaseResult result) {
                        // For a non-empty result, a refresh replaces the list and a load-more
                        // appends to it. For example, after a refresh (mPageNo 1), a load-more
                        // returning 10 items moves mPageNo to 2 and keeps loading enabled. One
                        // returning 4 items also moves it to 2 but turns further loading off.
                        if (result != null && result.list.size() > 0) {
                            if (isRefresh) {
                                mPageNo = 1;
                                mView.replaceData(result.list);
                            } else {
                                mPageNo += 1;
                                mView.addData(result.list);
                            }
                            if (result.list.size()>=10) {
                                mView.setHasMoreItems(true);
                                mView.onRefreshComplete();
                            } else {
                                mView.setHasMoreItems(false);
                                mView.onRefreshComplete();
                            }
                        } else {
                            if (!isRefresh) {
                                mView.setHasMoreItems(false);
                                mView.onRefreshComplete();
                            } else {
                                mView.showEmptyView();
                                mView.replaceData(new ArrayList<>());
                                mView.setHasMoreItems(false);
                                mView.onRefreshComplete();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any failure, whether refresh or load-more, shows the empty view without
                        // clearing rows. super.onError is not called, so BaseSubscriber's own
                        // error handling does not run here.
                        mView.showEmptyView();
                        mView.onRefreshComplete();
                    }
                }));
    }

    @Override
    public void subleaseOperation(String id, int type) {
        final Map<String, Object> dataParams = new HashMap<>();
        dataParams.put("type", type);
        dataParams.put("id", id);
        Map<String, Object> params = ParamsManager.composeParams("mtop.auction.sublease.operation", dataParams);

        addSubscribe(mApiService.subleaseOperation(params)
                .compose(SchedulersCompat.applyIoSchedulers())
                .flatMap(new HttpResultFunc<Object>())
                .subscribe(new BaseSubscriber<Object>() {
                    @Override
                    public void onNext(Object object) {
                        EventBus.getDefault().post(new YiQiPaiRefreshItemEvent());
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                }));
    }
}
