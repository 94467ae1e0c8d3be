/*
 * Pairs a view told when a code request fails or a code check succeeds with a presenter that
 * requests a verification code and checks one.
 */
package cn.sylarel.yiqipai.presenter;

import cn.sylarel.lib.base.IPresenter;
import cn.sylarel.lib.base.IView;
import cn.sylarel.yiqipai.model.request.CheckVerificationCodeRequest;
import cn.sylarel.yiqipai.model.request.GetVerificationCodeRequest;

public interface ChangePhoneReadyContract {
    interface View extends IView{
        void getVerificationFailed();
        void checkSuccess();
    }
    interface Presenter extends IPresenter<View>{
        void getVerificationCode(GetVerificationCodeRequest request);
        void checkVerificationCode(CheckVerificationCodeRequest request);
    }
}
