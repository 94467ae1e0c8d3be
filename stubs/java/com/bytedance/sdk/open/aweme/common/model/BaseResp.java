// Stand-in for the Douyin open SDK's BaseResp (com.bytedance.sdk.open, not served by any registry): the
// answer to a share sent to Douyin.
package com.bytedance.sdk.open.aweme.common.model;

public class BaseResp {

    public static final int ERR_OK = 0;
    public static final int ERR_CANCEL = -2;

    public final int errorCode;

    public BaseResp(int errorCode) {
        this.errorCode = errorCode;
    }

    public boolean isSuccess() {
        return errorCode == ERR_OK;
    }
}
