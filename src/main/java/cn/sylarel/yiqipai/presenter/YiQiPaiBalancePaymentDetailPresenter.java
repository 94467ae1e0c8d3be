/*
 * Loads one item's detail and changes its pay type, each through ApiService under a named method
 * with version "1.0". Both requests pass through HttpResultFunc and then the scheduler transformer
 * before the view is told the outcome. Both subscriptions are registered with addSubscribe.
 */
package cn.sylarel.yiqipai.presenter;

import cn.sylarel.lib.base.BasePresenter;
import cn.sylarel.lib.base.http.BaseSubscriber;
import cn.sylarel.lib.base.http.HttpClientManager;
import cn.sylarel.lib.base.http.HttpResultFunc;
import cn.sylarel.lib.base.http.ParamsManager;
import cn.sylarel.lib.base.http.SchedulersCompat;
import cn.sylarel.yiqipai.http.ApiService;
import cn.sylarel.yiqipai.model.result.BalancePaymentDetailResult;

import java.util.HashMap;
import java.util.Map;

import rx.Subscription;

public class YiQiPaiBalancePaymentDetailPresenter extends BasePresenter<YiQiPaiBalancePaymentDetailContract.View>
        implements YiQiPaiBalancePaymentDetailContract.Presenter {

    /**
     * Looked up once in the constructor and used by both request methods.
     */
    private ApiService apiService;

    public YiQiPaiBalancePaymentDetailPresenter() {
        apiService = HttpClientManager.getInstance().getApiService(ApiService.class);
    }

    @Override
    public void getPoundageDetail(String itemId) {
        Map<String, Object> params = new HashMap<>();
        params.put("itemId", itemId);
        Map<String, Object> map = ParamsManager.composeParams("mtop.auction.final.order.detail", params, "1.0");
        addSubscribe(apiService.getBalancePaymentDetail(map).flatMap(new HttpResultFunc<BalancePaymentDetailResult>())
                .compose(SchedulersCompat.<BalancePaymentDetailResult>applyIoSchedulers())
                .subscribe(new BaseSubscriber<BalancePaymentDetailResult>() {
                    @Override
                    public void onNext(BalancePaymentDetailResult balancePaymentDetailResult) {
                        // A null detail is reported with the same showError call as a failed
                        // request.
                        if (balancePaymentDetailResult == null) {
                            mView.showError();
                        } else {
                            mView.showPoundageDetail(balancePaymentDetailResult);
                        }
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        // refreshComplete is called only on completion; the error path calls
                        // showError alone and does not call refreshComplete.
                        mView.refreshComplete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        mView.showError();
                    }
                }));
    }

    @Override
    public void changePayType(String itemId, String payType) {
        Map<String, Object> params = new HashMap<>();
        params.put("itemId", itemId);
        params.put("payType", payType);
        // source is always sent as 2, next to the caller's item id and pay type.
        params.put("source", 2);
        Map<String, Object> map = ParamsManager.composeParams("mtop.auction.order.payType.update", params, "1.0");
        Subscription subscription = apiService.changePayType(map).flatMap(new HttpResultFunc<Object>())
                .compose(SchedulersCompat.<Object>applyIoSchedulers())
                .subscribe(new BaseSubscriber<Object>() {
                    @Override
                    public void onNext(Object o) {
                        // Success is reported from onNext, so a stream that completes without
                        // emitting reports neither true nor false.
                        mView.changePayTypeCallback(true);
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Any error reaching this subscriber reports false, after the base error
                        // handling runs.
                        mView.changePayTypeCallback(false);
                    }
                });
        addSubscribe(subscription);
    }
}
