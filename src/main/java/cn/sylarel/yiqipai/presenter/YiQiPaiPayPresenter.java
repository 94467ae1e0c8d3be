/*
 * Wraps four PayManager calls for the payment screen, each run with the IO scheduler setup and
 * ending in one view callback. The PayManager observables already emit typed values, so no
 * HttpResultFunc step is applied. The two signature-related calls report failure to the view
 * through doPayFail. The payment-method and init calls leave errors to BaseSubscriber and send the
 * view nothing on failure.
 */
package cn.sylarel.yiqipai.presenter;

import cn.sylarel.lib.base.BasePresenter;
import cn.sylarel.lib.base.http.BaseSubscriber;
import cn.sylarel.lib.base.http.SchedulersCompat;
import cn.sylarel.lib.base.manager.PayManager;
import cn.sylarel.lib.base.model.response.PayInfo;
import cn.sylarel.lib.base.model.response.PaySignResponse;
import cn.sylarel.lib.base.model.response.PayWayResponse;

public class YiQiPaiPayPresenter extends BasePresenter<YiQiPaiPayContract.View> implements YiQiPaiPayContract.Presenter {
    @Override
    public void getPayWayList(String orderId) {
        addSubscribe(PayManager.getInstance().getPayWayList(orderId)
                .compose(SchedulersCompat.<PayWayResponse>applyIoSchedulers())
                .subscribe(new BaseSubscriber<PayWayResponse>() {
                    @Override
                    public void onNext(PayWayResponse response) {
                        mView.showPayWayList(response);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                }));
    }

    @Override
    public void getPayInit(String orderId) {
        addSubscribe(PayManager.getInstance().getPayInit(orderId)
                .compose(SchedulersCompat.<PayInfo>applyIoSchedulers())
                .subscribe(new BaseSubscriber<PayInfo>() {
                    @Override
                    public void onNext(PayInfo payInfo) {
                        mView.responsePayInfo(payInfo);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                }));
    }

    @Override
    public void getYiQiPaiPaySigns(String orderId, String payType) {
        addSubscribe(PayManager.getInstance().getYiQiPaiPaySigns(orderId, payType)
                .compose(SchedulersCompat.<PaySignResponse>applyIoSchedulers())
                .subscribe(new BaseSubscriber<PaySignResponse>() {
                    @Override
                    public void onNext(PaySignResponse payWayResponse) {
                        mView.doPay(payWayResponse);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // BaseSubscriber's handling runs before doPayFail, so both take effect on
                        // a single failure.
                        super.onError(e);
                        mView.doPayFail();
                    }
                }));
    }

    @Override
    public void getPayCompletion(boolean buttonMode, String signs) {
        addSubscribe(PayManager.getInstance().getYiQiPaiPayCompletionSigns(signs)
                .compose(SchedulersCompat.<String>applyIoSchedulers())
                .subscribe(new BaseSubscriber<String>() {
                    @Override
                    public void onNext(String response) {
                        mView.doPayCompletion(buttonMode, response);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // BaseSubscriber's handling runs first, then the view is told through
                        // doPayFail, the same failure callback used by the signature request.
                        super.onError(e);
                        mView.doPayFail();
                    }
                }));
    }
}
