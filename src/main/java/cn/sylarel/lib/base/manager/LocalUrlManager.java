/*
 * Keeps a server-provided map of page keys to URLs, stored as one JSON string in preferences and
 * mirrored in an in-memory map. saveUrl writes both the preference and the cache. getSpUrl loads
 * the cache from preferences on first use, so lookups also work after a restart. openLocalUrl
 * routes to the address it looks up, and the two synchronized methods share mUrls under the
 * instance lock.
 */
package cn.sylarel.lib.base.manager;

import android.content.Context;
import android.text.TextUtils;

import cn.sylarel.android.utils.PreferencesUtils;
import cn.sylarel.lib.base.BaseApplication;
import cn.sylarel.lib.base.http.GsonUtils;
import cn.sylarel.lib.base.utils.Routers;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

/**
 * 服务端下发的页面地址(mtop.app.getSeoUrls), 按LocalUrlType的key保存和打开
 */
public class LocalUrlManager {
    private static final String KEY_LOCAL_URL = "LOCAL_URL";
    private static final LocalUrlManager INSTANCE = new LocalUrlManager();

    /**
     * Lazily filled cache; null means it has not been loaded yet.
     */
    private Map<String, String> mUrls;

    private LocalUrlManager() {
    }

    public static LocalUrlManager getInstance() {
        return INSTANCE;
    }

    /**
     * The whole map replaces the stored one. A null map (response not yet arrived) is ignored.
     */
    public synchronized void saveUrl(Map map) {
        if (map == null) {
            return;
        }
        // Re-parsing the serialized JSON turns the raw map into the same String-to-String map that
        // getSpUrl would load from preferences.
        String json = GsonUtils.obj2String(map);
        PreferencesUtils.putString(BaseApplication.getContext(), KEY_LOCAL_URL, json);
        mUrls = parse(json);
    }

    /**
     * Returns null when the key is unknown or nothing has been saved yet.
     */
    public synchronized String getSpUrl(String key) {
        if (mUrls == null) {
            mUrls = parse(PreferencesUtils.getString(BaseApplication.getContext(), KEY_LOCAL_URL));
        }
        return mUrls.get(key);
    }

    public void openLocalUrl(Context context, String key) {
        // For an unknown key this passes null straight to Routers.open.
        Routers.open(getSpUrl(key), context);
    }

    private Map<String, String> parse(String json) {
        // Nothing stored yields an empty map, so getSpUrl returns null for any key instead of
        // failing.
        if (TextUtils.isEmpty(json)) {
            return new HashMap<>();
        }
        return GsonUtils.getGson().fromJson(json, new TypeToken<Map<String, String>>() {
        }.getType());
    }
}
