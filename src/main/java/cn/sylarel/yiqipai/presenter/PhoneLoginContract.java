/*
 * Declares the phone login contract: requesting a verification code, logging in with a code,
 * adding an invite code, checking privacy agreement status and changing a notification flag, with
 * view callbacks for their results and failures.
 */
package cn.sylarel.yiqipai.presenter;

import cn.sylarel.lib.base.IPresenter;
import cn.sylarel.lib.base.IView;
import cn.sylarel.yiqipai.model.request.GetVerificationCodeRequest;

public interface PhoneLoginContract {
    interface View extends IView {
        void loginSuccess(String account);

        void loginFailed(String s);

        void getVerificationFailed();

        void addUserInviteCodeSuccess();

        void showUcPrivacyAgreementCheck(boolean isHasAgree);

        void showUcPrivacyAgreementError();
    }

    interface Presenter extends IPresenter<View> {

        void getVerificationCode(GetVerificationCodeRequest verificationCodeParam);

        void loginByChapter(String s, String mCode);

        void addUserInviteCode(String code);

        void getUcPrivacyAgreementCheck();

        void changeMessageNotify(int type, int i);
    }
}
