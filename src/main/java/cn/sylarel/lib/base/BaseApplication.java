package cn.sylarel.lib.base;

import android.app.Application;
import android.content.Context;

/**
 * Keeps the application context for code that has no context of its own (ParamsManager,
 * BaseSubscriber, the managers). It is set in attachBaseContext, before any onCreate runs.
 */
public class BaseApplication extends Application {

    private static Context sContext;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        sContext = this;
    }

    public static Context getContext() {
        return sContext;
    }
}
