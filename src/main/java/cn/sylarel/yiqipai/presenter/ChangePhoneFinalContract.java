/*
 * Pairs a view told when a code request fails or a phone change succeeds with a presenter that
 * requests a code and submits the change.
 */
package cn.sylarel.yiqipai.presenter;

import cn.sylarel.lib.base.IPresenter;
import cn.sylarel.lib.base.IView;
import cn.sylarel.yiqipai.model.request.ChangePhoneRequest;
import cn.sylarel.yiqipai.model.request.GetVerificationCodeRequest;

public interface ChangePhoneFinalContract {
    interface View extends IView{
        void getVerificationFailed();
        void changeSuccess();
    }
    interface Presenter extends IPresenter<View>{
        void getVerificationCode(GetVerificationCodeRequest request);
        void ChangePhone(ChangePhoneRequest request);
    }
}
