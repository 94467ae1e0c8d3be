/*
 * Requests a verification code and checks one through the shared ApiService, using server method
 * names for updating the phone. A successful code request is silent; a failed one gets the default
 * handling, then getVerificationFailed. A passed check calls checkSuccess, and a failed check gets
 * only the default handling.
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

public class ChangePhoneReadyPresenter extends BasePresenter<ChangePhoneReadyContract.View> implements ChangePhoneReadyContract.Presenter {
    ApiService mApiService = HttpClientManager.getInstance().getApiService(ApiService.class);
    @Override
    public void getVerificationCode(GetVerificationCodeRequest request) {
        // Same ApiService.getVerificationCode call as in the other presenters. Only the composed
        // method name differs, so that string is what tells the two requests apart.
        Map<String, Object> params = ParamsManager.composeParams("mtop.user.getVeriCodeByUpdatePhone", request);
        addSubscribe(mApiService
                .getVerificationCode(params)
                .compose(SchedulersCompat.<Object>applyIoSchedulers())
                .flatMap(new HttpResultFunc<Object>())
                .subscribe(new BaseSubscriber<Object>() {
                    @Override
                    public void onNext(Object loginResult) {
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        mView.getVerificationFailed();
                    }
                }));
    }

    @Override
    public void checkVerificationCode(CheckVerificationCodeRequest request) {
        Map<String, Object> params = ParamsManager.composeParams("mtop.user.checkVeriCodeByUpdatePhone", request);
        addSubscribe(mApiService
                .checkVerificationCode(params)
                .compose(SchedulersCompat.<Object>applyIoSchedulers())
                .flatMap(new HttpResultFunc<Object>())
                .subscribe(new BaseSubscriber<Object>() {
                    @Override
                    public void onNext(Object loginResult) {
                        // The response body is ignored; any emitted value counts as a passed
                        // check.
                        mView.checkSuccess();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                }));
    }

}
