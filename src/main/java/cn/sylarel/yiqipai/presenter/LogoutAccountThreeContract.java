/*
 * Contract for a logout-user flow. The presenter requests a verification code and submits the
 * logout request with a reason, a reason type and a code. The view shows whether the code request
 * worked and shows the logout response.
 */
package cn.sylarel.yiqipai.presenter;

import cn.sylarel.lib.base.IPresenter;
import cn.sylarel.lib.base.IView;
import cn.sylarel.yiqipai.model.response.LogoutUserResponse;

public interface LogoutAccountThreeContract {

    interface View extends IView {
        void showVeriCodeFail();

        void showVeriCodeByLogoutUserOrShop();

        void showLogoutUser(LogoutUserResponse response);
    }

    interface Presenter extends IPresenter<View> {
        void getVeriCodeByLogoutUserOrShop();

        void getLogoutUser(String reason, int reasonType, String code);
    }
}
