/*
 * Registers a user and then logs them in with the same credentials. doRegister sends the request
 * through the app ApiService and, on success, calls doLogin, which runs a PasswordLoginRequest and
 * reports getSuccess or getFailed. The view's getSuccess therefore means both steps succeeded.
 * getVerificationCode is independent and reports only its failure.
 */
package cn.sylarel.yiqipai.presenter;

import cn.sylarel.lib.base.BasePresenter;
import cn.sylarel.lib.base.http.BaseSubscriber;
import cn.sylarel.lib.base.http.HttpClientManager;
import cn.sylarel.lib.base.http.HttpResultFunc;
import cn.sylarel.lib.base.http.ParamsManager;
import cn.sylarel.lib.base.http.SchedulersCompat;
import cn.sylarel.lib.base.manager.login.LoginCallback;
import cn.sylarel.lib.base.manager.login.PasswordLoginRequest;
import cn.sylarel.yiqipai.http.ApiService;
import cn.sylarel.yiqipai.model.request.GetVerificationCodeRequest;
import cn.sylarel.yiqipai.model.request.RegisterRequest;

import java.util.Map;

public class RegisterPresenter extends BasePresenter<RegisterContract.View> implements RegisterContract.Presenter {

    ApiService mApiService;

    public RegisterPresenter() {
        mApiService = HttpClientManager.getInstance().getApiService(ApiService.class);
    }

    @Override
    public void doRegister(final RegisterRequest doRegisterParam) {
        // Unlike the other composeParams calls, this one passes a third argument, "2.0".
        Map<String, Object> params = ParamsManager.composeParams("mtop.user.register", doRegisterParam, "2.0");
        addSubscribe(mApiService.UserRegister(params)
                .compose(SchedulersCompat.<Object>applyIoSchedulers())
                .flatMap(new HttpResultFunc<Object>())
                .subscribe(new BaseSubscriber<Object>() {
                    @Override
                    public void onNext(Object object) {
                        // Registration success is not reported by itself; the phone and password
                        // from the same request start a login, and that login produces the view
                        // callback.
                        doLogin(doRegisterParam.getPhone(), doRegisterParam.getPassword());
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // A registration failure reaches getFailed with the Throwable's message,
                        // which may be null, and no login is attempted.
                        mView.getFailed(e.getMessage());
                    }
                }));
    }

    @Override
    public void getVerificationCode(GetVerificationCodeRequest verificationCodeParam) {
        Map<String, Object> params = ParamsManager.composeParams("mtop.app.getVerificationCode", verificationCodeParam);
        addSubscribe(mApiService.getVerificationCode(params)
                .compose(SchedulersCompat.<Object>applyIoSchedulers())
                .flatMap(new HttpResultFunc<Object>())
                .subscribe(new BaseSubscriber<Object>() {
                    // Only failures of the code request reach the view.
                    @Override
                    public void onNext(Object object) {

                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        mView.getVerificationFailed();
                    }
                }));
    }

    @Override
    public void doLogin(String phone, String password) {
        PasswordLoginRequest passwordLoginRequest = new PasswordLoginRequest(phone, password);
        passwordLoginRequest.login(new LoginCallback() {
            @Override
            public void loginStart() {
                // Shown without a message, unlike the phone login dialog.
                mView.showProgressDialog();
            }

            @Override
            public void loginSuccess(String userId) {
                // The result callback fires before the dialog is dismissed here.
                mView.getSuccess();
                mView.dismissProgressDialog();
            }

            @Override
            public void loginFailed() {
                // Login failure carries no detail, so getFailed gets an empty string.
                mView.getFailed("");
                mView.dismissProgressDialog();
            }
        });
    }

}
