/*
 * Requests a verification code and submits a phone number change, each by composing the request
 * object under a server method name and calling the shared ApiService. A successful code request
 * is silent; a failed one gets the default handling, then getVerificationFailed. A phone change
 * calls changeSuccess on success and gets only the default handling on failure.
 */
package cn.sylarel.yiqipai.presenter;

import cn.sylarel.lib.base.BasePresenter;
import cn.sylarel.lib.base.http.BaseSubscriber;
import cn.sylarel.lib.base.http.HttpClientManager;
import cn.sylarel.lib.base.http.HttpResultFunc;
import cn.sylarel.lib.base.http.ParamsManager;
import cn.sylarel.lib.base.http.SchedulersCompat;
import cn.sylarel.yiqipai.http.ApiService;
import cn.sylarel.yiqipai.model.request.ChangePhoneRequest;
import cn.sylarel.yiqipai.model.request.GetVerificationCodeRequest;

import java.util.Map;

public class ChangePhoneFinalPresenter extends BasePresenter<ChangePhoneFinalContract.View> implements ChangePhoneFinalContract.Presenter {
    ApiService mApiService = HttpClientManager.getInstance().getApiService(ApiService.class);

    @Override
    public void getVerificationCode(GetVerificationCodeRequest request) {
        // Uses the general "mtop.app.getVerificationCode" method. ChangePhoneReadyPresenter makes
        // the same ApiService call under a phone-change method name.
        Map<String, Object> params = ParamsManager.composeParams("mtop.app.getVerificationCode", request);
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
    public void ChangePhone(ChangePhoneRequest request) {
        Map<String, Object> params = ParamsManager.composeParams("mtop.user.updateUserPhone", request);
        addSubscribe(mApiService
                .changePhone(params)
                .compose(SchedulersCompat.<Object>applyIoSchedulers())
                .flatMap(new HttpResultFunc<Object>())
                .subscribe(new BaseSubscriber<Object>() {
                    @Override
                    public void onNext(Object loginResult) {
                        // The response body is ignored; any emitted value counts as success.
                        mView.changeSuccess();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                }));
    }
}
