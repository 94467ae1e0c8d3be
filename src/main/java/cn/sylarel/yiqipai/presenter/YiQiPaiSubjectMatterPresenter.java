/*
 * Loads the user's own items for one status filter into a list view. setStatus must be called
 * before requestData, because the status field is read when the request is built. requestData
 * sends that status under mtop.auction.myItem.list and then replaces or appends the result,
 * depending on isRefresh. No page number is sent, and every successful response ends paging.
 */
package cn.sylarel.yiqipai.presenter;

import cn.sylarel.lib.base.BasePresenter;
import cn.sylarel.lib.base.http.BaseSubscriber;
import cn.sylarel.lib.base.http.HttpClientManager;
import cn.sylarel.lib.base.http.HttpResultFunc;
import cn.sylarel.lib.base.http.ParamsManager;
import cn.sylarel.lib.base.http.SchedulersCompat;
import cn.sylarel.yiqipai.http.ApiService;
import cn.sylarel.yiqipai.model.response.YiQiPaiSubjectMatterList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class YiQiPaiSubjectMatterPresenter extends BasePresenter<YiQiPaiSubjectMatterContract.View> implements YiQiPaiSubjectMatterContract.Presenter {

    /**
     * Status filter for the next request; it stays 0 until setStatus is called, and 0 is sent as a
     * numeric status.
     */
    private int mStatus;
    private boolean mIsRefresh = false;
    private int mPageNo = 1;
    private int mPageSize = 20;
    private ApiService mApiService;

    /**
     * Only stores the value; nothing is requested until requestData is called.
     */
    public void setStatus(int status) {
        this.mStatus = status;
    }

    public YiQiPaiSubjectMatterPresenter() {
        mApiService = HttpClientManager.getInstance().getApiService(ApiService.class);
    }

    @Override
    public void requestData(final boolean isRefresh) {
        Map<String, Object> paramsMap = new HashMap<>();
        // status 5 requests all items
        if (mStatus != 5) {
            paramsMap.put("status", mStatus);
        } else {
            paramsMap.put("status", "");
        }
        // This call also passes "2.0" to composeParams, unlike the other requests, which pass only
        // a method name and a map.
        Map<String, Object> params = ParamsManager.composeParams("mtop.auction.myItem.list",paramsMap,"2.0");
        addSubscribe(mApiService.getMySubjectMatter(params)
                .compose(SchedulersCompat.applyIoSchedulers())
                .flatMap(new HttpResultFunc<List<YiQiPaiSubjectMatterList>>())
                .subscribe(new BaseSubscriber<List<YiQiPaiSubjectMatterList>>() {
                    @Override
                    public void onNext(List<YiQiPaiSubjectMatterList> list) {
                        if (isRefresh) {
                            // An empty refresh first replaces the list with an empty one, so items
                            // from an earlier load do not stay on screen beside the empty marker.
                            if (list == null || list.size() == 0) { //空记录
                                mView.replaceData(new ArrayList<YiQiPaiSubjectMatterList>());
                                mView.showEmptyDataw();
                            } else {
                                mView.replaceData(list);
                            }
                        } else {
                            // A null or empty load-more result still calls addData with an empty
                            // list, so the view's add path runs for every response.
                            if (list == null) {
                                mView.addData(new ArrayList<YiQiPaiSubjectMatterList>());
                            } else {
                                if (list.size() > 0){
                                    mView.addData(list);
                                }else {
                                    mView.addData(new ArrayList<YiQiPaiSubjectMatterList>());
                                }
                            }
                        }
                        // Every successful response, refresh or not, turns hasMoreItems off and
                        // shows the footer, so the list always behaves as a single page.
                        mView.setHasMoreItems(false);
                        mView.showRecyclerViewFoot();
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        mView.onRefreshComplete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Errors show the error view; onRefreshComplete is called only from
                        // onCompleted.
                        mView.showErrorView();
                    }
                }));
    }
}
