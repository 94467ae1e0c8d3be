/*
 * Declares the password reset contract: the presenter takes a ResetPasswordRequest and the view
 * answers through getSuccess or getFailed with a message.
 */
package cn.sylarel.yiqipai.presenter;

import cn.sylarel.lib.base.IPresenter;
import cn.sylarel.lib.base.IView;
import cn.sylarel.yiqipai.model.request.ResetPasswordRequest;

public interface ResetContract {
    interface View extends IView {
        void getSuccess();

        void getFailed(String msg);

    }

    interface Presenter extends IPresenter<View> {
        void doReset(ResetPasswordRequest resetPasswordParam);
    }
}
