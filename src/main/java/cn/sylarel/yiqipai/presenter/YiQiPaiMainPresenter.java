/*
 * Drives the home screen by issuing three independent requests through the ApiService and handing
 * each result to the matching view callback. The config and urgent-item requests send empty
 * parameters and report null to the view on failure, so the view must handle null in both
 * callbacks. Recommendations are paged with pageNo, which the success callback updates and echoes
 * back to the view.
 */
package cn.sylarel.yiqipai.presenter;

import cn.sylarel.lib.base.BasePresenter;
import cn.sylarel.lib.base.http.BaseSubscriber;
import cn.sylarel.lib.base.http.HttpClientManager;
import cn.sylarel.lib.base.http.HttpResultFunc;
import cn.sylarel.lib.base.http.ParamsManager;
import cn.sylarel.lib.base.http.SchedulersCompat;
import cn.sylarel.yiqipai.http.ApiService;
import cn.sylarel.yiqipai.model.response.AuctionIndexConfigResponse;
import cn.sylarel.yiqipai.model.response.YiQiPaiRecommendList;
import cn.sylarel.yiqipai.model.response.YiQiPaiUrgentAuctionItemsResponse;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class YiQiPaiMainPresenter extends BasePresenter<YiQiPaiMainContract.View> implements YiQiPaiMainContract.Presenter{
    /**
     * Public and static, so one value is shared by every instance and can be changed from outside.
     * It is sent as the request's pageSize.
     */
    public static int pageSize = 10;
    /**
     * Page last loaded for recommendations. A refresh sets it to 1, and each successful load-more
     * adds 1, even when the returned list is empty.
     */
    private int pageNo = 1;

    private ApiService mApiService;
    public YiQiPaiMainPresenter() {
        mApiService = HttpClientManager.getInstance().getApiService(ApiService.class);
    }

    @Override
    public void getAuctionIndexConfig() {
        Map<String, Object> dataParams = new HashMap<>();
        Map<String, Object> params = ParamsManager.composeParams("mtop.auction.app.getAuctionIndexConfig", dataParams);

        addSubscribe(mApiService.getAuctionIndexConfig(params)
                .compose(SchedulersCompat.applyIoSchedulers())
                .flatMap(new HttpResultFunc<AuctionIndexConfigResponse>())
                .subscribe(new BaseSubscriber<AuctionIndexConfigResponse>() {
                    @Override
                    public void onNext(AuctionIndexConfigResponse response) {
                        mView.responseSuccess(response);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The view is called with null first, and BaseSubscriber's error handling
                        // runs afterwards.
                        mView.responseSuccess(null);
                        super.onError(e);
                    }
                }));
    }


    @Override
    public void urgentAuctionItems() {
        Map<String, Object> dataParams = new HashMap<>();
        Map<String, Object> params = ParamsManager.composeParams("mtop.auction.app.crmd.urgentAuctionItems.get", dataParams);

        addSubscribe(mApiService.urgentAuctionItems(params)
                .compose(SchedulersCompat.applyIoSchedulers())
                .flatMap(new HttpResultFunc<YiQiPaiUrgentAuctionItemsResponse>())
                .subscribe(new BaseSubscriber<YiQiPaiUrgentAuctionItemsResponse>() {
                    @Override
                    public void onNext(YiQiPaiUrgentAuctionItemsResponse response) {
                        mView.urgentAuctionItemsResponse(response);
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.urgentAuctionItemsResponse(null);
                        super.onError(e);
                    }
                }));
    }

    @Override
    public void getRecommend(boolean isRefresh) {
        final Map<String, Object> dataParams = new HashMap<>();
        // A refresh requests page 1, and a load-more requests pageNo + 1.
        dataParams.put("pageNo", !isRefresh ? pageNo +1 : 1);
        dataParams.put("pageSize", pageSize);
        Map<String, Object> params = ParamsManager.composeParams("mtop.auction.app.crmd.auctionItems.get", dataParams);

        addSubscribe(mApiService.getRecommend(params)
                .compose(SchedulersCompat.applyIoSchedulers())
                .flatMap(new HttpResultFunc<List<YiQiPaiRecommendList>>())
                .subscribe(new BaseSubscriber<List<YiQiPaiRecommendList>>() {
                    @Override
                    public void onNext(List<YiQiPaiRecommendList> response) {
                        // Traced: after a refresh, pageNo is 1 and the view is told 2. The
                        // following load-more requests 2, sets pageNo to 2 and also tells the view
                        // 2. The next one requests 3 and reports 3.
                        if(isRefresh) {
                            pageNo = 1;
                            mView.recommendResponse(response, isRefresh, pageNo + 1);
                        }else{
                            pageNo = pageNo + 1;
                            mView.recommendResponse(response, isRefresh, pageNo);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the view gets a null list with the unchanged pageNo, so a
                        // later load-more requests the same page again.
                        mView.recommendResponse(null, isRefresh, pageNo);
                        super.onError(e);
                    }
                }));
    }
}
