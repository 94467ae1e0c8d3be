/*
 * Receives the result the Douyin open SDK sends back after a share. onCreate hands the launching
 * intent to the SDK, which calls back onResp or onErrorIntent on this activity. Each of those two
 * callbacks shows a short toast and finishes the activity, so it closes once a result has been
 * shown.
 */
package cn.sylarel.merchants.lib.share;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import cn.sylarel.android.utils.ToastUtils;

import com.bytedance.sdk.open.aweme.common.handler.IApiEventHandler;
import com.bytedance.sdk.open.aweme.common.model.BaseReq;
import com.bytedance.sdk.open.aweme.common.model.BaseResp;
import com.bytedance.sdk.open.douyin.DouYinOpenApiFactory;
import com.bytedance.sdk.open.douyin.api.DouYinOpenApi;

/**
 * 抖音分享结果接收类
 */

public class DouYinEntryActivity extends Activity implements IApiEventHandler {

    DouYinOpenApi douYinOpenApi;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        douYinOpenApi = DouYinOpenApiFactory.create(this);
        // The callbacks below fire only through this call, so it has to run in onCreate with this
        // activity passed as the handler.
        douYinOpenApi.handleIntent(this.getIntent(), this);
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        if (baseResp.isSuccess()) {
            ToastUtils.showShortToast(this, "分享成功");
        } else {
            ToastUtils.showShortToast(this, "分享已取消");
        }
        finish();
    }

    @Override
    public void onErrorIntent(Intent intent) {
        ToastUtils.showShortToast(this, "分享失败");
        finish();
    }

}
