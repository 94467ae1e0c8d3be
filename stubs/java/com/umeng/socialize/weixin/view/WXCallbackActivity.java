// Stand-in for Umeng share's WXCallbackActivity (com.umeng.socialize, not served by any registry): the
// WeChat callback page that takes the WeChat responses the app does not handle itself. Umeng sends no
// WeChat share or sign-in request in this build, so such a response belongs to nothing: the page closes.
package com.umeng.socialize.weixin.view;

import android.app.Activity;

import com.tencent.mm.opensdk.modelbase.BaseResp;

public class WXCallbackActivity extends Activity {

    public void onResp(BaseResp resp) {
        finish();
    }
}
