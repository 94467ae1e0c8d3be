// Stand-in for the Douyin open SDK's DouYinOpenApi (com.bytedance.sdk.open, not served by any registry).
package com.bytedance.sdk.open.douyin.api;

import android.content.Intent;

import com.bytedance.sdk.open.aweme.common.handler.IApiEventHandler;

public interface DouYinOpenApi {

    boolean handleIntent(Intent intent, IApiEventHandler eventHandler);
}
