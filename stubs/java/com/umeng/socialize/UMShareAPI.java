// Stand-in for Umeng share's UMShareAPI (com.umeng.socialize, not served by any registry). Hands a
// platform page's activity result back to the share waiting for it; ShareAction answers at once here,
// so no share is ever waiting.
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

public class UMShareAPI {

    private static volatile UMShareAPI sInstance;

    private UMShareAPI() {
    }

    public static UMShareAPI get(Context context) {
        if (sInstance == null) {
            synchronized (UMShareAPI.class) {
                if (sInstance == null) {
                    sInstance = new UMShareAPI();
                }
            }
        }
        return sInstance;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 没有等待平台页面结果的分享：ShareAction 已当场回答
    }
}
