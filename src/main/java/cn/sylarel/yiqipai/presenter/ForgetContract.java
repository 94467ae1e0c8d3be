/*
 * Contract for requesting and checking a verification code. A failed send is reported through
 * getVerifiFailed; a check ends in getSuccess or getFailed.
 */
package cn.sylarel.yiqipai.presenter;

import cn.sylarel.lib.base.IPresenter;
import cn.sylarel.lib.base.IView;
import cn.sylarel.yiqipai.model.request.CheckVerificationCodeRequest;
import cn.sylarel.yiqipai.model.request.GetVerificationCodeRequest;

public interface ForgetContract {

    public interface View extends IView {
        void getFailed();

        void getSuccess();

        void getVerifiFailed();
    }

    public interface Presenter extends IPresenter<View> {
        void getVerificationCode(GetVerificationCodeRequest request);

        void checkVerificationCode(CheckVerificationCodeRequest request);
    }
}
