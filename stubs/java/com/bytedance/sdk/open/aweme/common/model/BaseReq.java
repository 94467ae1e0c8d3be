// Stand-in for the Douyin open SDK's BaseReq (com.bytedance.sdk.open, not served by any registry): a
// request that the Douyin app sends to this app. The app reads none of its fields.
package com.bytedance.sdk.open.aweme.common.model;

public abstract class BaseReq {
}
