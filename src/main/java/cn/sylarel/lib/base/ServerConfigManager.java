package cn.sylarel.lib.base;

import android.content.Context;

import cn.sylarel.android.utils.PreferencesUtils;

/**
 * The server environment the app talks to: "release", "test" or "debug". It is stored, so a
 * choice made on the environment screen holds after a restart. Release is the default.
 */
public class ServerConfigManager {

    private static final String KEY_RELEASE_TYPE = "RELEASE_TYPE";
    private static final String DEFAULT_RELEASE_TYPE = "release";

    private static volatile ServerConfigManager sInstance;

    private ServerConfigManager() {
    }

    public static ServerConfigManager getInstance() {
        if (sInstance == null) {
            synchronized (ServerConfigManager.class) {
                if (sInstance == null) {
                    sInstance = new ServerConfigManager();
                }
            }
        }
        return sInstance;
    }

    public String getReleaseType(Context context) {
        return PreferencesUtils.getString(context, KEY_RELEASE_TYPE, DEFAULT_RELEASE_TYPE);
    }

    public void changeReleaseType(Context context, String releaseType) {
        PreferencesUtils.putString(context, KEY_RELEASE_TYPE, releaseType);
    }
}
