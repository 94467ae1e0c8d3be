// Stand-in for the Douyin open SDK's DouYinOpenApiFactory (com.bytedance.sdk.open, not served by any
// registry). No share is sent to Douyin from this build, so the result page always answers the share as
// not done (cancelled); a page opened without an intent answers an error.
package com.bytedance.sdk.open.douyin;

import android.app.Activity;
import android.content.Intent;

import com.bytedance.sdk.open.aweme.common.handler.IApiEventHandler;
import com.bytedance.sdk.open.aweme.common.model.BaseResp;
import com.bytedance.sdk.open.douyin.api.DouYinOpenApi;

public class DouYinOpenApiFactory {

    public static DouYinOpenApi create(Activity activity) {
        return new DouYinOpenApi() {
            @Override
            public boolean handleIntent(Intent intent, IApiEventHandler eventHandler) {
                if (eventHandler == null) {
                    return false;
                }
                if (intent == null) {
                    eventHandler.onErrorIntent(null);
                    return false;
                }
                eventHandler.onResp(new BaseResp(BaseResp.ERR_CANCEL));
                return true;
            }
        };
    }
}
