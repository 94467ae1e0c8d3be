/*
 * Receives callbacks from the WeChat SDK. It registers an IWXAPI with the app id read from
 * properties and hands it the launching intent and any later ones. Login, subscribe-message and
 * mini-program responses become EventBus events or payment results, and the activity then
 * finishes. All other responses go to WXCallbackActivity.
 */
package cn.sylarel.yiqipai.wxapi;

import android.content.Intent;
import android.os.Bundle;

import cn.sylarel.lib.base.PropertiesManager;
import cn.sylarel.lib.base.http.GsonUtils;
import cn.sylarel.lib.ycbpay.WeiXinPay;
import cn.sylarel.yiqipai.model.WeChatPayInfo;
import cn.sylarel.yiqipai.model.event.WxLoginEvent;
import cn.sylarel.yiqipai.model.event.WxSubscribeMessageEvent;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.SubscribeMessage;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.weixin.view.WXCallbackActivity;

import org.greenrobot.eventbus.EventBus;

/**
 * 微信登录回调
 */

public class WXEntryActivity extends WXCallbackActivity implements IWXAPIEventHandler {

    private IWXAPI mIWXAPI;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        String appId = PropertiesManager.getInstance().getProperties(this, "WECHAT_APPID");
        // The app id comes from the properties entry WECHAT_APPID and is used both to create and
        // to register the API.
        mIWXAPI = WXAPIFactory.createWXAPI(this.getApplicationContext(), appId, true);
        mIWXAPI.registerApp(appId);
        mIWXAPI.handleIntent(getIntent(),this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so that getIntent matches the one just delivered.
        setIntent(intent);
        mIWXAPI.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        // Incoming requests are not processed; the activity just closes.
        finish();
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Only login, subscribe-message and mini-program responses are handled here. Everything
        // else falls through to the superclass.
        if (baseResp.getType() == ConstantsAPI.COMMAND_SENDAUTH ||
                baseResp.getType() == ConstantsAPI.COMMAND_SUBSCRIBE_MESSAGE ||
                baseResp.getType() == ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM) {
            String code = "";
            int status;
            String openId = "";
            String reserved = "";
            // Maps errCode to status: 0 success, 1 user cancel, 2 auth denied, 3 unsupported, -1
            // anything else. code, openId and reserved stay empty unless the result is success.
            switch (baseResp.errCode) {
                case BaseResp.ErrCode.ERR_OK:
                    status = 0;
                    // Only a login response carries an auth code; for the other two types code
                    // stays empty.
                    code = baseResp.getType() == ConstantsAPI.COMMAND_SENDAUTH ? ((SendAuth.Resp) baseResp).code : "";
                    if (baseResp.getType() == ConstantsAPI.COMMAND_SUBSCRIBE_MESSAGE) {
                        SubscribeMessage.Resp subscribeMsgResp = (SubscribeMessage.Resp) baseResp;
                        openId = subscribeMsgResp.openId;
                        reserved = subscribeMsgResp.reserved;
                    }
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    status = 1;
                    break;
                case BaseResp.ErrCode.ERR_AUTH_DENIED:
                    status = 2;
                    break;
                case BaseResp.ErrCode.ERR_UNSUPPORT:
                    status = 3;
                    break;
                default:
                    status = -1;
            }
            if (baseResp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
                EventBus.getDefault().post(new WxLoginEvent(code, status));
            }
            if (baseResp.getType() == ConstantsAPI.COMMAND_SUBSCRIBE_MESSAGE) {
                EventBus.getDefault().post(new WxSubscribeMessageEvent(status, openId, reserved));
            }
            if (baseResp.getType() == ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM) {
                // extMsg is parsed as JSON into WeChatPayInfo, and its result goes to WeiXinPay
                // whatever the errCode was.
                String str = ((WXLaunchMiniProgram.Resp) baseResp).extMsg;
                WeChatPayInfo info = GsonUtils.getGson().fromJson(str, WeChatPayInfo.class);
                WeiXinPay.getInstance().onResp(info.getResult());
            }
            // Finishes once for all three handled types, after the event or payment result has
            // been dispatched.
            finish();
        } else {
            super.onResp(baseResp);
        }
    }
}
