/*
 * Requests a verification code and checks one. Each call composes the request object with its API
 * name, calls the endpoint, applies IO schedulers, unwraps the reply with HttpResultFunc and hands
 * the subscription to addSubscribe. Only a failed send is reported to the view. A check reports
 * both success and failure.
 */
package cn.sylarel.yiqipai.presenter;

import cn.sylarel.lib.base.BasePresenter;
import cn.sylarel.lib.base.http.BaseSubscriber;
import cn.sylarel.lib.base.http.HttpClientManager;
import cn.sylarel.lib.base.http.HttpResultFunc;
import cn.sylarel.lib.base.http.ParamsManager;
import cn.sylarel.lib.base.http.SchedulersCompat;
import cn.sylarel.yiqipai.http.ApiService;
import cn.sylarel.yiqipai.model.request.CheckVerificationCodeRequest;
import cn.sylarel.yiqipai.model.request.GetVerificationCodeRequest;

import java.util.Map;

public class ForgetPresenter extends BasePresenter<ForgetContract.View> implements ForgetContract.Presenter {

    /**
     * Service proxy created together with the presenter and shared by both requests.
     */
    ApiService mApiService = HttpClientManager.getInstance().getApiService(ApiService.class);

    @Override
    public void getVerificationCode(GetVerificationCodeRequest request) {
        Map<String, Object> params = ParamsManager.composeParams("mtop.app.getVerificationCode", request);
        addSubscribe(mApiService.getVerificationCode(params)
                .compose(SchedulersCompat.applyIoSchedulers())
                .flatMap(new HttpResultFunc<>())
                .subscribe(new BaseSubscriber<Object>() {
                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        // A failed send uses getVerifiFailed, which is kept apart from getFailed,
                        // the callback for a rejected check.
                        mView.getVerifiFailed();
                    }

                    @Override
                    public void onNext(Object aVoid) {

                    }
                }));
    }

    @Override
    public void checkVerificationCode(CheckVerificationCodeRequest request) {
        Map<String, Object> params = ParamsManager.composeParams("mtop.app.checkVerificationCode", request);
        addSubscribe(mApiService.checkVerificationCode(params)
                .compose(SchedulersCompat.applyIoSchedulers())
                .flatMap(new HttpResultFunc<>())
                .subscribe(new BaseSubscriber<Object>() {
                    @Override
                    public void onNext(Object o) {
                        // Any emission counts as a passed check; the payload is not read.
                        mView.getSuccess();
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        // Runs after the base error handling, so the view learns of the failure
                        // last.
                        mView.getFailed();
                    }
                }));
    }

}
