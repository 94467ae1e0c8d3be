/*
 * Contract for a launch screen. The view shows a stored ad image or an empty state and can move on
 * to the main page. The presenter reads and refreshes the splash ad, opens the main page, and
 * starts background tasks for share ads, sound settings, ad tracking, crash logs and a URL map.
 */
package cn.sylarel.yiqipai.presenter;

import android.app.Activity;

import cn.sylarel.lib.base.IPresenter;
import cn.sylarel.lib.base.IView;
import cn.sylarel.lib.base.model.response.AdvResponse;

public interface LoadingContract {
    public interface View extends IView {
        void showAdvImage(AdvResponse.AdvItemEntity advItemEntity);

        void showAdvNull();

        void showMainPage();
    }

    public interface Presenter extends IPresenter<View> {

        void readLoadingImage();

        void getLoadingImage();

        /**
         * The int argument is added to the intent as Intent flags; 0 adds none.
         */
        void gotoMainPage(Activity activity,int item);

        void getShareImage();

        void requestSoundSetting();

        void uploadTrackInfo(AdvResponse.AdvItemEntity advItemEntity);

        void uploadTrackView(AdvResponse.AdvItemEntity advItemEntity);

        void checkCrashLog();

        void checkLocalUrl();
    }
}
