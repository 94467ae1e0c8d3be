/*
 * Declares the settings screen contract: the presenter checks for updates, reads the version name,
 * loads share info, logs out and loads the sound setting, and each result comes back through its
 * own view callback.
 */
package cn.sylarel.yiqipai.presenter;

import android.content.Context;

import cn.sylarel.lib.base.IPresenter;
import cn.sylarel.lib.base.IView;
import cn.sylarel.lib.base.model.response.ShareInfoResult;
import cn.sylarel.lib.base.model.response.SoundSetting;
import cn.sylarel.yiqipai.model.request.LogoutRequest;

public interface MySettingContract {

    interface View extends IView {
        void getLogoutSuccess();

        void showVersionName(String versionName);

        void showShareDialog(ShareInfoResult shareInfoResult);

        void showSoundSetting(SoundSetting soundSetting);
    }

    interface Presenter extends IPresenter<View> {
        void checkVersion();

        void getVersionName(Context context);

        void getShareInfo();

        void outlog(LogoutRequest logoutPType);

        void requestSoundSetting();
    }
}
