/*
 * Declares the password change contract: the presenter takes a ModifyPasswordRequest and the view
 * answers through getSuccess or getFailed.
 */
package cn.sylarel.yiqipai.presenter;

import cn.sylarel.lib.base.IPresenter;
import cn.sylarel.lib.base.IView;
import cn.sylarel.yiqipai.model.request.ModifyPasswordRequest;

public interface ModifyPwdContract {
    interface View extends IView {
        void getSuccess();

        void getFailed(String msg);

    }

    interface Presenter extends IPresenter<View> {
        void modifyPwd(ModifyPasswordRequest modifyPwdParam);
    }
}
