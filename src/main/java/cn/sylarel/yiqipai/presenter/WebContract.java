/*
 * Declares the web page screen's contract: the view sets the toolbar title and navigates by an int
 * tag, while the presenter handles titles, sharing, image preview and URL placeholder filling.
 */
package cn.sylarel.yiqipai.presenter;

import android.content.Context;

import androidx.fragment.app.FragmentManager;

import cn.sylarel.lib.base.IPresenter;
import cn.sylarel.lib.base.IView;

import com.tencent.smtt.sdk.WebView;

public interface WebContract {

    interface View extends IView {
        void setToolbarTitle(String title);
        void pageNavigator(int tag);
    }

    interface Presenter extends IPresenter<View> {
        void changeTitle(String title);

        void startOrStopAnimation(boolean start);

        void shareWeb(WebView mWebView, FragmentManager manager);

        void previewImages(Context context, String json);

        void setTitle(String json);

        void initTitle(String title, boolean showTitle);

        /**
         * Returns the URL with its placeholders filled.
         */
        String formatUrl(String url);
    }

}
