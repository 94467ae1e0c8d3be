/*
 * Contract for message notification settings. The presenter loads the settings and sets two int
 * flags. The view shows the loaded MessageSettingResponse, a result for each position, and success
 * or failure.
 */
package cn.sylarel.yiqipai.presenter;

import cn.sylarel.lib.base.IPresenter;
import cn.sylarel.lib.base.IView;
import cn.sylarel.yiqipai.model.response.MessageSettingResponse;

public interface MessageManagementContract {

    public interface View extends IView {
        void showMessage(MessageSettingResponse responseMessageSetting);

        void showResponse(int position, boolean ok);

        void getSuccess();

        void getFailed(String msg);
    }

    public interface Presenter extends IPresenter<View> {
        void setMessageSetting(int getIm, int pushFlag);

        void getMessageSetting();
    }
}
