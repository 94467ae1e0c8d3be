/*
 * Declares the contract between the account login view and its presenter: the presenter runs the
 * login and the privacy agreement check, and the view receives their outcomes.
 */
package cn.sylarel.yiqipai.presenter;

import cn.sylarel.lib.base.IPresenter;
import cn.sylarel.lib.base.IView;

public interface AccountLoginContract {

    interface View extends IView {
        void loginSuccess();

        void loginFailed(String errorMsg);

        void showUcPrivacyAgreementCheck(boolean isHasAgree);
        void showUcPrivacyAgreementError();
    }

    interface Presenter extends IPresenter<View> {
        void doLogin(String loginName, String password);
        void getUcPrivacyAgreementCheck();
        void changeMessageNotify(int type, int isEnable);
    }
}
