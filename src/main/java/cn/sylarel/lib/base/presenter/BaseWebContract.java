/*
 * Declares the contract for a web page screen. The view only loads a URL. The presenter fills
 * placeholders in URLs, opens an image preview and routes to a page. Each presenter method is
 * driven by a string passed in from the page.
 */
package cn.sylarel.lib.base.presenter;

import android.app.Activity;
import android.content.Context;

import cn.sylarel.lib.base.IPresenter;
import cn.sylarel.lib.base.IView;

public interface BaseWebContract {
    interface View extends IView {
        /**
         * 加载地址
         */
        void loadUrl(String url);
    }

    interface Presenter extends IPresenter<View> {
        /**
         * 预览图片
         *
         * @param context
         * @param params  {"position":"2","images":["12234","12345aa","2222"]}
         */
        void previewImages(Context context, String params);

        /**
         * 格式化url 就参数替换
         *
         * @param url
         * @return
         */
        String formatUrl(String url);

        /**
         * 根据url跳转对应页面
         *
         * @param url
         */
        void route(String url, Activity context);
    }
}
