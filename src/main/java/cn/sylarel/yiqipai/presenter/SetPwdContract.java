/*
 * Declares the set password contract: the presenter takes a SetPasswordRequest and the view
 * answers through getSuccess or getFailed with a message.
 */
package cn.sylarel.yiqipai.presenter;

import cn.sylarel.lib.base.IPresenter;
import cn.sylarel.lib.base.IView;
import cn.sylarel.yiqipai.model.request.SetPasswordRequest;

public interface SetPwdContract {
    interface View extends IView {
        void getSuccess();

        void getFailed(String msg);

    }

    interface Presenter extends IPresenter<View> {
        void doSet(SetPasswordRequest setPwdParam);
    }
}
