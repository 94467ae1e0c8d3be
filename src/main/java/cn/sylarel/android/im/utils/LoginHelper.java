/*
 * Wraps the NIM SDK login and logout and keeps the logged-in account and token in the private
 * "nim" preferences file. login builds a LoginInfo and passes it to NimUIKit.doLogin. On success
 * it records the account in NimUIKit and NimCache and saves account and token before calling the
 * caller's callback, while failures and exceptions are only passed on. getLoginInfo reads the pair
 * back, and logout clears the caches and observer state, signs out of AuthService and empties the
 * same preferences file.
 */
package cn.sylarel.android.im.utils;

import android.content.Context;
import android.text.TextUtils;

import cn.sylarel.android.im.NimCache;

import com.netease.nim.uikit.LoginSyncDataStatusObserver;
import com.netease.nim.uikit.NimUIKit;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;

public class LoginHelper {

    /**
     * Keys for the account and the token in the "nim" preferences file, shared by saveLoginInfo,
     * getAccount and getToken.
     */
    public final static String NIM_ACCOUNT = "nim_account";
    public final static String NIM_TOKEN = "nim_token";

    /**
     * 登陆
     */
    public static void login(final Context context, final String account, final String token, final RequestCallback<LoginInfo> callback) {
        final LoginInfo info = new LoginInfo(account, token);

        NimUIKit.doLogin(info, new RequestCallback<LoginInfo>() {

            @Override
            public void onSuccess(LoginInfo param) {
                NimUIKit.setAccount(param.getAccount());
                NimCache.setAccount(param.getAccount());
                // Saving happens only after a successful login, so a failed attempt leaves any
                // earlier stored pair untouched.
                saveLoginInfo(context, param);

                // The callback may be null, in which case login just records and stores the
                // session.
                if (callback != null) {
                    callback.onSuccess(param);
                }
            }

            @Override
            public void onFailed(int code) {
                if (callback != null) {
                    callback.onFailed(code);
                }
            }

            @Override
            public void onException(Throwable exception) {
                // Printed before forwarding so the exception is still logged when no callback is
                // given.
                exception.printStackTrace();
                if (callback != null) {
                    callback.onException(exception);
                }
            }
        });
    }

    /**
     * 注销
     */
    public static void logout() {
        // One catch covers the whole sequence, so if any step throws, the steps after it are
        // skipped and the error is only printed.
        try {
            NimUIKit.clearCache();
            // 清理缓存&注销监听&清除状态
            NimCache.clear();
            LoginSyncDataStatusObserver.getInstance().reset();
            NIMClient.getService(AuthService.class).logout();
            // commit writes synchronously and removes both keys, so getLoginInfo returns null
            // afterwards.
            NimCache.getContext().getSharedPreferences("nim", Context.MODE_PRIVATE).edit().clear().commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取已经登陆的帐号
     */
    public static String getAccount(Context context) {
        return context.getSharedPreferences("nim", Context.MODE_PRIVATE).getString(NIM_ACCOUNT, null);
    }

    /**
     * 获取已经登陆的帐号Token
     */
    public static String getToken(Context context) {
        return context.getSharedPreferences("nim", Context.MODE_PRIVATE).getString(NIM_TOKEN, null);
    }

    /**
     * 获取已经登陆的帐号信息
     */
    public static LoginInfo getLoginInfo(Context context) {
        String account = getAccount(context);
        String token = getToken(context);
        // Both values must be non-empty, so a missing or empty token yields null even when an
        // account is stored; on success NimCache is also given the account.
        if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(token)) {
            NimCache.setAccount(account);
            return new LoginInfo(account, token);
        } else {
            return null;
        }
    }

    private static void saveLoginInfo(Context context, final LoginInfo info) {
        context.getSharedPreferences("nim", Context.MODE_PRIVATE).edit()
                .putString(NIM_ACCOUNT, info.getAccount())
                .putString(NIM_TOKEN, info.getToken())
                .apply();
    }
}
