/*
 * Fetches the user's auction home data in one request with empty parameters and passes the result
 * to the view. The request goes through the ApiService with the IO scheduler setup, and the
 * subscription is handed to addSubscribe.
 */
package cn.sylarel.yiqipai.presenter;

import cn.sylarel.lib.base.BasePresenter;
import cn.sylarel.lib.base.http.BaseSubscriber;
import cn.sylarel.lib.base.http.HttpClientManager;
import cn.sylarel.lib.base.http.HttpResultFunc;
import cn.sylarel.lib.base.http.ParamsManager;
import cn.sylarel.lib.base.http.SchedulersCompat;
import cn.sylarel.yiqipai.http.ApiService;
import cn.sylarel.yiqipai.model.response.YiQiPaiMeDataResponse;

import java.util.HashMap;
import java.util.Map;

public class YiQiPaiMePresenter extends BasePresenter<YiQiPaiMeContract.View> implements YiQiPaiMeContract.Presenter {
    private ApiService mApiService;
    public YiQiPaiMePresenter() {
        mApiService = HttpClientManager.getInstance().getApiService(ApiService.class);
    }

    @Override
    public void myAuction() {
        Map<String, Object> dataParams = new HashMap<>();
        Map<String, Object> params = ParamsManager.composeParams("mtop.auction.app.myAuction.home", dataParams);

        addSubscribe(mApiService.myAuction(params)
                .compose(SchedulersCompat.applyIoSchedulers())
                .flatMap(new HttpResultFunc<YiQiPaiMeDataResponse>())
                .subscribe(new BaseSubscriber<YiQiPaiMeDataResponse>() {
                    @Override
                    public void onNext(YiQiPaiMeDataResponse response) {
                        mView.responseSuccess(response);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                }));
    }
}
