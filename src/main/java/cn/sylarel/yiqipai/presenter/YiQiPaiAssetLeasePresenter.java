/*
 * Pages through assets for lease and splits the first page between a banner and the list.
 * requestData asks for page 1 on refresh or for the page after mPageNo otherwise. mPageNo only
 * changes when a response arrives, so a failed load-more retries the same page next time. onNext
 * sets the footer, then either replaces the banner and list or appends to the list.
 */
package cn.sylarel.yiqipai.presenter;

import cn.sylarel.lib.base.BasePresenter;
import cn.sylarel.lib.base.http.BaseSubscriber;
import cn.sylarel.lib.base.http.HttpClientManager;
import cn.sylarel.lib.base.http.HttpResultFunc;
import cn.sylarel.lib.base.http.ParamsManager;
import cn.sylarel.lib.base.http.SchedulersCompat;
import cn.sylarel.yiqipai.http.ApiService;
import cn.sylarel.yiqipai.model.result.AssetLeaseResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscription;

public class YiQiPaiAssetLeasePresenter extends BasePresenter<YiQiPaiAssetLeaseContract.View> implements YiQiPaiAssetLeaseContract.Presenter {

    /**
     * Last page successfully loaded; starts at 1 and is reset to 1 by each successful refresh.
     */
    private int mPageNo = 1;
    private int mPageSize = 10;
    /**
     * Written on each call, but the callback reads the captured isRefresh parameter instead.
     */
    private boolean mIsRefresh = false;
    private ApiService apiService;

    public YiQiPaiAssetLeasePresenter() {
        apiService = HttpClientManager.getInstance().getApiService(ApiService.class);
    }

    @Override
    public void requestData(final boolean isRefresh) {
        this.mIsRefresh = isRefresh;
        Subscription subscription;
        Map<String, Object> params = new HashMap<>();
        // With mPageNo 3, a refresh asks for page 1 and a load-more asks for page 4.
        params.put("pageNo", mIsRefresh ? 1 : mPageNo + 1);
        params.put("pageSize", mPageSize);
        Map<String, Object> map = ParamsManager.composeParams("mtop.auction.sublet.getAssetsForLease", params, "1.0");
        subscription = apiService
                .getAssetLeaseList(map)
                .flatMap(new HttpResultFunc<List<AssetLeaseResult>>())
                .compose(SchedulersCompat.<List<AssetLeaseResult>>applyIoSchedulers())
                .subscribe(new BaseSubscriber<List<AssetLeaseResult>>() {
                    @Override
                    public void onNext(List<AssetLeaseResult> assetLeaseResults) {
                        // A full page of 10 counts as having more, so a last page of exactly 10
                        // still shows hasMore true.
                        if (assetLeaseResults.size() >= mPageSize) {
                            mView.showRecyclerViewFoot(true, true);
                        } else {
                            mView.showRecyclerViewFoot(true, false);
                        }

                        if (isRefresh) {
                            mPageNo = 1;
                            // An empty refresh shows the empty view yet sets the footer to hasMore
                            // true, overriding the false set just above.
                            if (assetLeaseResults.size() == 0) {
                                mView.showEmptyView();
                                mView.showRecyclerViewFoot(true, true);
                            } else {
                                // the first five entries go to the top banner, the rest to the list
                                List<AssetLeaseResult> topResults;
                                List<AssetLeaseResult> otherResults;
                                // With 8 results the banner gets items 0 to 4 and the list gets
                                // items 5 to 7; with 3 the banner gets all 3 and the list is
                                // cleared. subList returns views backed by the response list.
                                if (assetLeaseResults.size() > 5) {
                                    topResults = assetLeaseResults.subList(0, 5);
                                    otherResults = assetLeaseResults.subList(5, assetLeaseResults.size());
                                } else {
                                    topResults = assetLeaseResults.subList(0, assetLeaseResults.size());
                                    otherResults = new ArrayList<>();
                                }
                                mView.showTopBanner(topResults);
                                mView.replaceData(otherResults);
                            }
                        } else {
                            mPageNo++;
                            mView.addData(assetLeaseResults);
                        }
                    }


                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // The refresh indicator is stopped on both error and completion.
                        mView.onRefreshComplete();
                        mView.showErrorView();
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        mView.onRefreshComplete();
                    }
                });

        addSubscribe(subscription);
    }
}
