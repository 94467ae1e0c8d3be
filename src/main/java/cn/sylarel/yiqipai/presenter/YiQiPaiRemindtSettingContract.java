/*
 * Pairs a presenter that loads notice settings and submits a mobile number with a code, and a view
 * that receives the loaded settings.
 */
package cn.sylarel.yiqipai.presenter;

import cn.sylarel.lib.base.IPresenter;
import cn.sylarel.lib.base.IView;
import cn.sylarel.yiqipai.model.response.YiQiPaiMeNoticeInfoResponse;

public interface YiQiPaiRemindtSettingContract {

    interface Presenter extends IPresenter<YiQiPaiRemindtSettingContract.View> {

        public void noticeinfo();

        /**
         * Sends the new mobile number together with its code; the outcome reaches the view through
         * chengPhone.
         */
        public void noticeMobile(String verificationCode, String mobile);
    }

    interface View extends IView {

        void responseSuccess(YiQiPaiMeNoticeInfoResponse response);

        void chengPhone(Object response);

        void successTips(Object response);

        void successSave(Object response);
    }
}
