/*
 * Static facade over the default MMKV instance. All getters and setters go through the static kv
 * field, so init or getInstance must run before any of them, or the call throws
 * NullPointerException. Getters that take no default use fixed fallbacks: false, 1 and the empty
 * string.
 */
package cn.sylarel.lib.base.utils;

import android.content.Context;

import com.tencent.mmkv.MMKV;

public class SharedPreferencesManager {

    private static MMKV kv;
    private static SharedPreferencesManager sInstance;

    /**
     * Sets kv again on every call, even when it is already set.
     */
    public static void init(Context context) {
        String rootDir = MMKV.initialize(context);
        System.out.println("mmkv root: " + rootDir);
        kv = MMKV.defaultMMKV();
    }

    /**
     * Initializes kv lazily when init was not called, then returns a singleton that holds no state
     * of its own; neither step is synchronized.
     */
    public static SharedPreferencesManager getInstance(Context context) {
        if (kv == null) {
            String rootDir = MMKV.initialize(context);
            System.out.println("mmkv root: " + rootDir);
            kv = MMKV.defaultMMKV();
        }
        if (sInstance == null) {
            sInstance = new SharedPreferencesManager();
        }
        return sInstance;
    }

    public static void putBoolean(String key, boolean value) {
        kv.encode(key, value);
    }

    public static Boolean getBoolean(String key) {
        // A missing key reads as false.
        return kv.decodeBool(key, false);
    }

    public static Boolean getBoolean(String key, boolean defValue) {
        return kv.decodeBool(key, defValue);
    }

    public static void putInteger(String key, int value) {
        kv.encode(key, value);
    }

    public static int getInteger(String key) {
        // A missing key reads as 1, not 0, so unset and explicitly stored 1 look the same.
        return kv.decodeInt(key, 1);
    }

    public static int getInteger(String key, int def) {
        return kv.decodeInt(key, def);
    }

    public static void putString(String key, String value) {
        kv.encode(key, value);
    }

    public static String getString(String key) {
        // A missing key reads as "" rather than null.
        return kv.decodeString(key, "");
    }

    public static String getString(String key, String def) {
        return kv.decodeString(key, def);
    }
}
