/*
 * Pairs a view told of success or failure (with a message) with a presenter that binds using a
 * WechatBindRequest and requests verification codes.
 */
package cn.sylarel.yiqipai.presenter;

import cn.sylarel.lib.base.IPresenter;
import cn.sylarel.lib.base.IView;
import cn.sylarel.yiqipai.model.request.GetVerificationCodeRequest;
import cn.sylarel.yiqipai.model.request.WechatBindRequest;

public interface BindPhoneContract {
    interface View extends IView {
        void getSuccess();

        void getFailed(String message);
    }

    interface Presenter extends IPresenter<View> {
        void doBind(WechatBindRequest request);

        void getVerificationCode(GetVerificationCodeRequest request);
    }
}
