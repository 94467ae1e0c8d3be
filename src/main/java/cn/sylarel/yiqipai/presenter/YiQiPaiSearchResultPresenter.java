/*
 * Loads auction search results page by page and the list of markets the auctions belong to.
 * getAuctionList either refreshes from page 1 or asks for the page after the last one received,
 * moves pageNo only when a non-empty page arrives, and drives the view's loading, empty, footer,
 * error and has-more states. The caller's SearchTargetParams object is changed in place with the
 * page number and size before it is sent.
 */
package cn.sylarel.yiqipai.presenter;

import cn.sylarel.lib.base.BasePresenter;
import cn.sylarel.lib.base.http.BaseSubscriber;
import cn.sylarel.lib.base.http.HttpClientManager;
import cn.sylarel.lib.base.http.HttpResultFunc;
import cn.sylarel.lib.base.http.ParamsManager;
import cn.sylarel.lib.base.http.SchedulersCompat;
import cn.sylarel.yiqipai.http.ApiService;
import cn.sylarel.yiqipai.model.request.SearchTargetParams;
import cn.sylarel.yiqipai.model.response.AuctionBelongMarketResponse;
import cn.sylarel.yiqipai.model.result.AuctionTargetResult;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class YiQiPaiSearchResultPresenter extends BasePresenter<YiQiPaiSearchResultContract.View> implements YiQiPaiSearchResultContract.Presenter {
    /**
     * Holds the mode of the latest call. A response uses the mode of the call that requested it.
     */
    Boolean mIsRefresh = false;
    ApiService mApiService;
    /**
     * Page size sent with every search, and also the count a page must reach for more pages to be
     * offered.
     */
    private static final int pageSize = 10;
    /**
     * Last page shown; a load-more asks for pageNo + 1, so an empty or failed load-more leaves it
     * unchanged and the same page is asked for again next time.
     */
    private int pageNo = 1;

    public YiQiPaiSearchResultPresenter() {
        mApiService = HttpClientManager.getInstance().getApiService(ApiService.class);
    }

    @Override
    public void getAuctionList(final boolean isRefresh, SearchTargetParams searchTargetParams) {
        mIsRefresh = isRefresh;
        // Only a refresh shows the loading view; a load-more triggers none.
        if (isRefresh) {
            mView.showLoadingView();
        }
        // Example: after a refresh pageNo is 1, so the next load-more asks for page 2; if that
        // returns items pageNo becomes 2 and the following load-more asks for page 3.
        searchTargetParams.setPageNo(mIsRefresh ? 1 : pageNo + 1);
        searchTargetParams.setPageSize(pageSize);
        Map<String, Object> params = ParamsManager.composeParams("mtop.auction.app.auctionItems.search", searchTargetParams);
        addSubscribe(mApiService.getAuctionsByConditions(params)
                .compose(SchedulersCompat.applyIoSchedulers())
                .flatMap(new HttpResultFunc<AuctionTargetResult>())
                .subscribe(new BaseSubscriber<AuctionTargetResult>() {
                    @Override
                    public void onNext(AuctionTargetResult auctionTargetResult) {
                        // A null payload shows the empty view on refresh and only the footer on
                        // load-more.
                        if (auctionTargetResult == null) {
                            if (isRefresh) {
                                mView.showEmptyView();
                            } else {
                                mView.showRecyclerViewFoot();
                            }

                        } else {
                            // The H5 link is passed on whenever it is non-empty, whether or not
                            // the page has items.
                            if (auctionTargetResult.getShowH5Link() != null && !auctionTargetResult.getShowH5Link().isEmpty()){
                                mView.showH5Link(auctionTargetResult.getShowH5Link());
                            }
                            if (auctionTargetResult.getItems() != null && auctionTargetResult.getItems().size() > 0) {
                                //刷新数据
                                if (isRefresh) {
                                    // pageNo returns to 1 only when the refresh brings items; an
                                    // empty refresh keeps the old value.
                                    pageNo = 1;
                                    mView.replaceData(auctionTargetResult.getItems());
                                } else {
                                    //加载更多
                                    pageNo++;
                                    mView.addData(auctionTargetResult.getItems());
                                }
                                // A page of exactly 10 keeps paging on. The next load may then
                                // come back empty, which shows the footer and ends paging.
                                if (auctionTargetResult.getItems().size() >= pageSize) {
                                    mView.setHasMoreItems(true);
                                } else {
                                    mView.showRecyclerViewFoot();
                                    mView.setHasMoreItems(false);
                                }
                            } else {
                                if (isRefresh) {
                                    mView.showEmptyView();
                                } else {
                                    mView.showRecyclerViewFoot();
                                    mView.setHasMoreItems(false);
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Any error shows the view's error state, whether the call was a refresh
                        // or a load-more.
                        mView.showErrorView();
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        // The view's refresh state is ended when the stream completes, after
                        // onNext has handled the page.
                        mView.onRefreshComplete();
                    }
                }));
    }

    @Override
    public void getAuctionBelongMarket() {
        // A new empty map carries only the method name; the markets go to the view as received.
        Map<String, Object> params = ParamsManager.composeParams("mtop.auction.app.auctionBelongMarket.get", new HashMap<String, Object>());
        addSubscribe(mApiService.getAuctionBelongMarket(params)
                .compose(SchedulersCompat.applyIoSchedulers())
                .flatMap(new HttpResultFunc<List<AuctionBelongMarketResponse>>())
                .subscribe(new BaseSubscriber<List<AuctionBelongMarketResponse>>() {
                    @Override
                    public void onNext(List<AuctionBelongMarketResponse> responses) {
                        mView.showAuctionBelongMarketResponse(responses);
                    }
                }));
    }
}
