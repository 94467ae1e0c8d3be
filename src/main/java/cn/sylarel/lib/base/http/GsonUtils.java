/*
 * Holds one Gson instance, built in a static initializer and shared by all callers, plus helpers
 * that convert objects to JSON and parse JSON into a given class.
 */
package cn.sylarel.lib.base.http;

import com.google.gson.Gson;

public class GsonUtils {

    private static final Gson GSON;

    static {
        GSON = new Gson();
    }

    private GsonUtils(){}

    public static Gson getGson() {
        return GSON;
    }

    public static String obj2String(Object obj) {
        return GSON.toJson(obj);
    }

    public static <T> T string2obj(String str, Class<T> clazz) {
        return GSON.fromJson(str, clazz);
    }
}
