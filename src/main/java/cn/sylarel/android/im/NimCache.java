/*
 * Keeps the logged-in account in a static field until clear resets it to null, and getContext
 * returns the application's context.
 */
package cn.sylarel.android.im;

import android.content.Context;

import cn.sylarel.lib.base.BaseApplication;

/**
 * 云信登录账号的内存缓存
 */
public class NimCache {

    private static String account;

    public static Context getContext() {
        return BaseApplication.getContext();
    }

    public static void setAccount(String account) {
        NimCache.account = account;
    }

    public static void clear() {
        account = null;
    }
}
