/*
 * Runs WeChat login through WechatLoginRequest and mirrors its callbacks on the view. A progress
 * dialog is shown when login starts. It is dismissed before success or failure is reported.
 */
package cn.sylarel.yiqipai.presenter;

import cn.sylarel.lib.base.BasePresenter;
import cn.sylarel.lib.base.manager.login.LoginCallback;
import cn.sylarel.lib.base.manager.login.WechatLoginRequest;

public class LoginPresenter extends BasePresenter<LoginContract.View> implements LoginContract.Presenter {

    @Override
    public void doWXLogin(String code) {
        WechatLoginRequest loginRequest = new WechatLoginRequest(code);
        loginRequest.login(new LoginCallback() {
            @Override
            public void loginStart() {
                mView.showProgressDialog("正在登录");
            }

            @Override
            public void loginSuccess(String loginInfo) {
                mView.dismissProgressDialog();
                // The login info string is not passed to the view; only the fact of success is.
                mView.requestWxLoginSuccess();
            }

            @Override
            public void loginFailed() {
                mView.dismissProgressDialog();
                // loginFailed gives no detail, so the view always receives an empty message.
                mView.requestWxLoginFailed("");
            }
        });
    }
}
