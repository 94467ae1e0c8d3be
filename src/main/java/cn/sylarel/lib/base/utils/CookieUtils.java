/*
 * Puts the account token into the X5 WebView cookie store so pages loaded there carry the session.
 * The cookie domain is chosen from the release type reported by ServerConfigManager. Any failure
 * is printed and logged, and the WebView is left without the cookie.
 */
package cn.sylarel.lib.base.utils;

import android.content.Context;

import cn.sylarel.lib.base.ServerConfigManager;
import cn.sylarel.lib.base.manager.AccountManager;

import com.orhanobut.logger.Logger;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.WebView;

public class CookieUtils {
    public static void setCookie(Context context, WebView webView) {
        try {
            CookieSyncManager.createInstance(context.getApplicationContext());
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            String releaseType = ServerConfigManager.getInstance().getReleaseType(context);
            // Builds e.g. mat=<token>;maxAge=604800;path=/;domain=app.example; where 604800
            // seconds is seven days.
            StringBuilder cookie1 = new StringBuilder("mat=");
            cookie1.append(AccountManager.getInstance().getToken())
                    .append(";")
                    .append("maxAge=604800;path=/;domain=");
            String domain = "";
            // A release type other than the three listed leaves the domain empty. A null release
            // type throws here and lands in the catch below.
            switch (releaseType) {
                case "release":
                    domain = "app.example";
                    break;
                case "test":
                    domain = "app-test.example";
                    break;
                case "debug":
                    domain = "app-dev.example";
                    break;
            }

            cookie1.append(domain).append(";");
            cookieManager.setCookie(domain,cookie1.toString());
            cookieManager.setAcceptThirdPartyCookies(webView, true);
            // Pushes the cookie store to storage after the change.
            CookieSyncManager.getInstance().sync();
        } catch (Exception e) {
            e.printStackTrace();
            Logger.e("设置cookie失败");
        }
    }
}
