/*
 * Looks up string settings from a properties file bundled in the app's assets. getInstance lazily
 * builds one shared instance with double-checked locking. The first getProperties call loads the
 * whole file into memory under the instance lock, and later calls only read that in-memory set.
 */
package cn.sylarel.lib.base;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Reads the app keys (WECHAT_APPID ...) from assets/config.properties. The file is read once.
 */
public class PropertiesManager {

    private static final String FILE_NAME = "config.properties";

    private static volatile PropertiesManager sInstance;
    private Properties mProperties;

    private PropertiesManager() {
    }

    public static PropertiesManager getInstance() {
        if (sInstance == null) {
            synchronized (PropertiesManager.class) {
                if (sInstance == null) {
                    sInstance = new PropertiesManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Gives null for a key the file does not have.
     */
    public synchronized String getProperties(Context context, String key) {
        if (mProperties == null) {
            Properties properties = new Properties();
            try (InputStream in = context.getAssets().open(FILE_NAME)) {
                properties.load(in);
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Assigned even when opening or parsing failed, so the file is never read again and
            // every key then gives null until the process restarts.
            mProperties = properties;
        }
        return mProperties.getProperty(key);
    }
}
