/*
 * Plugs a third-party push SDK into the app, starting it with the Application.
 */
package cn.sylarel.lib.base.push;

import android.app.Application;

public interface IThirdPushSDK {
    void initPushSDK(Application application);
    boolean isIgnoreGetuiNotification();
}
