/*
 * Declares the contract between the account security view and its presenter, covering the head
 * icon change, logout, image cropping, and WeChat bind and unbind.
 */
package cn.sylarel.yiqipai.presenter;

import android.app.Activity;
import android.net.Uri;

import cn.sylarel.lib.base.IPresenter;
import cn.sylarel.lib.base.IView;
import cn.sylarel.yiqipai.model.request.LogoutRequest;
import cn.sylarel.yiqipai.model.request.ModifyPicRequest;
import cn.sylarel.yiqipai.model.request.WxLoginRequest;

public interface AccountSafeContract {
    interface View extends IView {

        /**
         * Receives the new head icon URL after a successful change.
         */
        void getSuccess(String resp);

        /**
         * The shared failure callback for all of these requests; the presenter passes it the
         * exception message.
         */
        void getFailed(String resp);

        void getLogoutSuccess();

        void getBindSuccess();

        void getUnBindSuccess();
    }

    interface Presenter extends IPresenter<View> {

        void ModifyPic(ModifyPicRequest modifyPicRequest);

        void outlog(LogoutRequest logoutRequest);

        /**
         * @param sourceUri 开始裁剪
         */
        void beginCrop(Activity activity, Uri sourceUri);

        void bindWechat(WxLoginRequest wxLoginRequest);

        void unBindWechat();
    }
}
