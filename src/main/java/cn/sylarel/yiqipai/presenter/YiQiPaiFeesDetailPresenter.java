/*
 * Fetches the fee detail for an item through "mtop.auction.poundage.order.detail" and switches the
 * item's pay type through "mtop.auction.order.payType.update", reporting each result to the view.
 * Both methods build a parameter map, compose it with version "1.0" and register the subscription
 * through addSubscribe. The only state is the ApiService created in the constructor.
 */
package cn.sylarel.yiqipai.presenter;

import cn.sylarel.lib.base.BasePresenter;
import cn.sylarel.lib.base.http.BaseSubscriber;
import cn.sylarel.lib.base.http.HttpClientManager;
import cn.sylarel.lib.base.http.HttpResultFunc;
import cn.sylarel.lib.base.http.ParamsManager;
import cn.sylarel.lib.base.http.SchedulersCompat;
import cn.sylarel.yiqipai.http.ApiService;
import cn.sylarel.yiqipai.model.result.PoundageDetailResult;

import java.util.HashMap;
import java.util.Map;

public class YiQiPaiFeesDetailPresenter extends BasePresenter<YiQiPaiFeesDetailContract.View>
        implements YiQiPaiFeesDetailContract.Presenter {
    private ApiService apiService;

    public YiQiPaiFeesDetailPresenter() {
        apiService = HttpClientManager.getInstance().getApiService(ApiService.class);
    }

    /**
     * 获取手续费详情
     */
    @Override
    public void getPoundageDetail(String itemId) {
        Map<String, Object> params = new HashMap<>();
        params.put("itemId", itemId);
        // The only business parameter is itemId, which is passed through unchanged.
        Map<String, Object> requestParams = ParamsManager.composeParams("mtop.auction.poundage.order.detail", params, "1.0");
        addSubscribe(apiService.getPoundageDetail(requestParams)
                .flatMap(new HttpResultFunc<PoundageDetailResult>())
                .compose(SchedulersCompat.<PoundageDetailResult>applyIoSchedulers())
                .subscribe(new BaseSubscriber<PoundageDetailResult>() {

                    @Override
                    public void onNext(PoundageDetailResult result) {
                        // A null result after unwrapping is reported with showError instead of
                        // reaching showPoundageDetail.
                        if (result == null) {
                            mView.showError();
                        } else {
                            mView.showPoundageDetail(result);
                        }
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        // refreshComplete is called only on completion; the error path calls
                        // showError without it.
                        mView.refreshComplete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        mView.showError();
                    }
                }));
    }

    /**
     * 切换支付方式
     */
    @Override
    public void changePayType(String itemId, String payType) {
        Map<String, Object> params = new HashMap<>();
        params.put("itemId", itemId);
        params.put("payType", payType);
        // source is 1, the same as in YiQiPaiBondPresenter; YiQiPaiBondDetailPresenter sends 0 for
        // this call.
        params.put("source", 1);
        Map<String, Object> requestParams = ParamsManager.composeParams("mtop.auction.order.payType.update",
                params, "1.0");
        addSubscribe(apiService.changePayType(requestParams)
                .flatMap(new HttpResultFunc<Object>())
                .compose(SchedulersCompat.<Object>applyIoSchedulers())
                .subscribe(new BaseSubscriber<Object>() {

                    @Override
                    public void onNext(Object o) {
                        // Any emitted value counts as success; the payload is not inspected.
                        mView.changePayTypeCallback(true);
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Errors report false. Neither path of this request calls refreshComplete.
                        mView.changePayTypeCallback(false);
                    }
                }));
    }

}
