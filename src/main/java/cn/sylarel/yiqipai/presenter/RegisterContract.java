/*
 * Declares the registration contract: the presenter registers with a RegisterRequest, requests a
 * verification code and logs in by phone and password. The view hears of success, of failure with
 * a message, or of a failed code request.
 */
package cn.sylarel.yiqipai.presenter;

import cn.sylarel.lib.base.IPresenter;
import cn.sylarel.lib.base.IView;
import cn.sylarel.yiqipai.model.request.GetVerificationCodeRequest;
import cn.sylarel.yiqipai.model.request.RegisterRequest;

public interface RegisterContract {
    interface View extends IView {
        void getSuccess();

        void getFailed(String msg);

        void getVerificationFailed();
    }

    interface Presenter extends IPresenter<View> {
        void doRegister(RegisterRequest doRegisterParam);

        void getVerificationCode(GetVerificationCodeRequest verificationCodeParam);

        void doLogin(String phone, String password);
    }
}
