// Stand-in for NetEase NIM UIKit's LoginSyncDataStatusObserver (com.netease.nim.uikit, not served by any
// registry): keeps how far the data sync after an IM login has got.
package com.netease.nim.uikit;

import com.netease.nimlib.sdk.auth.constant.LoginSyncStatus;

public class LoginSyncDataStatusObserver {

    private static final LoginSyncDataStatusObserver INSTANCE = new LoginSyncDataStatusObserver();

    private LoginSyncStatus mSyncStatus = LoginSyncStatus.NO_BEGIN;

    public static LoginSyncDataStatusObserver getInstance() {
        return INSTANCE;
    }

    /**
     * 注销时回到未开始同步
     */
    public void reset() {
        mSyncStatus = LoginSyncStatus.NO_BEGIN;
    }
}
