// Stand-in for NetEase NIM UIKit's NimUIKit (com.netease.nim.uikit, not served by any registry; the
// NIM base SDK it builds on is served). IM sign-in through the UI kit is not done in this build: a
// login answers failed through the caller's callback.
package com.netease.nim.uikit;

import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.auth.LoginInfo;

public class NimUIKit {

    private static String sAccount;

    public static void doLogin(LoginInfo loginInfo, RequestCallback<LoginInfo> callback) {
        if (callback != null) {
            callback.onFailed(ResponseCode.RES_UNSUPPORT);
        }
    }

    public static void setAccount(String account) {
        sAccount = account;
    }

    /**
     * 清除缓存的帐号
     */
    public static void clearCache() {
        sAccount = null;
    }
}
