/*
 * Loads a paged list of auction reminders or favorites, selected by type, and removes single
 * items. getListData sends the page request through the ApiService and pushes the result into the
 * list view, keeping mPageNo in step with pages that returned items. deleteItem does not change
 * the view. On success it posts a YiQiPaiRefreshItemEvent on the default EventBus, so any reload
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
import cn.sylarel.yiqipai.model.response.YiQiPaiRemindtListResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class YiQiPaiRemindtListPresenter extends BasePresenter<YiQiPaiRemindtListContract.View> implements YiQiPaiRemindtListContract.Presenter {
    /**
     * Last page that returned items. A refresh resets it, and only a non-empty load-more raises
     * it.
     */
    private int mPageNo = 1;
    /**
     * Sent as pageSize. The has-more check compares item counts with a literal 10.
     */
    private int mPageSize = 10;

    private ApiService mApiService;

    public YiQiPaiRemindtListPresenter() {
        mApiService = HttpClientManager.getInstance().getApiService(ApiService.class);
    }

    @Override
    public void getListData(int type, boolean isRefresh) {
        final Map<String, Object> dataParams = new HashMap<>();
        dataParams.put("type", type);
        // Example: with mPageNo 3, a load-more sends pageNo 4 while a refresh sends 1. mPageNo
        // stays unchanged until onNext sees items.
        dataParams.put("pageNo", !isRefresh ? mPageNo +1 : 1);
        dataParams.put("pageSize", mPageSize);
        Map<String, Object> params = ParamsManager.composeParams("mtop.auction.app.auctionRemindOrFavorite.get", dataParams);

        addSubscribe(mApiService.auctionRemindOrFavorite(params)
                .compose(SchedulersCompat.applyIoSchedulers())
                .flatMap(new HttpResultFunc<YiQiPaiRemindtListResponse>())
                .subscribe(new BaseSubscriber<YiQiPaiRemindtListResponse>() {
                    @Override
                    public void onNext(YiQiPaiRemindtListResponse response) {
                        // response.items is null-checked as well, so a response without an items
                        // list counts as empty.
                        if (response != null && response.items !=null && response.items.size() > 0) {
                            if (isRefresh) {
                                mPageNo = 1;
                                mView.replaceData(response.items);
                            } else {
                                mPageNo += 1;
                                mView.addData(response.items);
                            }
                            // A page of 10 or more items keeps loading enabled, and fewer marks
                            // the last page. For example, a load-more from mPageNo 1 returning 7
                            // items sets mPageNo to 2 and turns loading off.
                            if (response.items.size()>=10) {
                                mView.setHasMoreItems(true);
                                mView.onRefreshComplete();
                            } else {
                                mView.setHasMoreItems(false);
                                mView.onRefreshComplete();
                            }
                        } else {
                            // An empty load-more just stops loading and keeps the current rows. An
                            // empty refresh clears the list and shows the empty view.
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
                        // A failure shows the empty view without clearing rows and bypasses
                        // super.onError, so BaseSubscriber's handling does not run.
                        mView.showEmptyView();
                        mView.onRefreshComplete();
                    }
                }));
    }

    @Override
    public void deleteItem(int itemId, int type) {
        final Map<String, Object> dataParams = new HashMap<>();
        dataParams.put("type", type);
        // optType is fixed to 1 here, while type and itemId come from the caller.
        dataParams.put("optType", 1);
        dataParams.put("itemId", itemId);
        Map<String, Object> params = ParamsManager.composeParams("mtop.auction.app.auctionRemindOrFavorite.option", dataParams);

        addSubscribe(mApiService.optionAuctionRemindOrFavorite(params)
                .compose(SchedulersCompat.applyIoSchedulers())
                .flatMap(new HttpResultFunc<Object>())
                .subscribe(new BaseSubscriber<Object>() {
                    @Override
                    public void onNext(Object object) {
                        EventBus.getDefault().post(new YiQiPaiRefreshItemEvent());
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure nothing is posted and the view is not told; only
                        // BaseSubscriber's handling runs.
                        super.onError(e);
                    }
                }));
    }
}
