/*
 * Singleton that opens a WeChat mini program through the open SDK to pay for an order, then maps
 * the result passed to onResp onto a YCBPayListener. Each start method stores the listener, builds
 * an IWXAPI for the given app id and sends a launch request whose path carries the order data,
 * account token and TTID; the two differ only in one query parameter. onResp clears the listener,
 * so each start gets at most one callback.
 */
package cn.sylarel.lib.ycbpay;

import android.content.Context;

import cn.sylarel.lib.base.BaseApplication;
import cn.sylarel.lib.base.http.ParamsManager;
import cn.sylarel.lib.base.manager.AccountManager;

import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WeiXinPay {
    private Context mContext;
    private YCBPay.YCBPayListener mPayListener;

    private static volatile WeiXinPay mWeiXinPay;

    public static final int WEIXIN_VERSION_LOW = 1;
    public static final int PAY_PARAMETERS_ERROE = 2;
    public static final int PAY_ERROR = 3;

    private WeiXinPay() {
        // Taken once, on the first getInstance, from BaseApplication and reused for every API
        // created below.
        mContext = BaseApplication.getContext();
    }

    public static WeiXinPay getInstance() {
        if (mWeiXinPay == null) {
            synchronized (WeiXinPay.class) {
                if (mWeiXinPay == null) {
                    mWeiXinPay = new WeiXinPay();
                }
            }
        }
        return mWeiXinPay;
    }

    public void startWXPay(String appId, String payData, YCBPay.YCBPayListener payListener) {
        mPayListener = payListener;
        IWXAPI api = WXAPIFactory.createWXAPI(mContext, appId);

        WXLaunchMiniProgram.Req launchMiniProgramReq = new WXLaunchMiniProgram.Req();
        launchMiniProgramReq.userName = "YOUR_MINI_PROGRAM_ID"; // 小程序原始id
        // Values are concatenated without encoding; for payData "123" the path starts
        // "pages/index/index?orderId=123&appName=yqp&mat=" followed by the token and then "&ttid="
        // with the TTID.
        launchMiniProgramReq.path = "pages/index/index?orderId=" + payData + "&appName=yqp" + "&mat=" + AccountManager.getInstance().getToken() + "&ttid=" + ParamsManager.getTTID();                  //拉起小程序页面的可带参路径，不填默认拉起小程序首页，对于小游戏，可以只传入 query 部分，来实现传参效果，如：传入 "?foo=bar"。
        launchMiniProgramReq.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
        api.sendReq(launchMiniProgramReq);
    }

    public void startWXYiQiPaiPay(String appId, String payData, YCBPay.YCBPayListener payListener) {
        mPayListener = payListener;
        IWXAPI api = WXAPIFactory.createWXAPI(mContext, appId);

        WXLaunchMiniProgram.Req launchMiniProgramReq = new WXLaunchMiniProgram.Req();
        launchMiniProgramReq.userName = "YOUR_MINI_PROGRAM_ID"; // 小程序原始id
        // Same as startWXPay except the tag is sent as source=yqp instead of appName=yqp.
        launchMiniProgramReq.path = "pages/index/index?orderId=" + payData + "&source=yqp"+ "&mat=" + AccountManager.getInstance().getToken() + "&ttid=" + ParamsManager.getTTID();                  //拉起小程序页面的可带参路径，不填默认拉起小程序首页，对于小游戏，可以只传入 query 部分，来实现传参效果，如：传入 "?foo=bar"。
        launchMiniProgramReq.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
        api.sendReq(launchMiniProgramReq);
    }

    /**
     * 1 gives onPaySuccess, 0 gives onPayError with PAY_ERROR, and any other value, such as -1,
     * gives onPayCancel.
     */
    public void onResp(int result) {
        if (mPayListener == null) {
            return;
        }
        if (result == 1) {
            mPayListener.onPaySuccess();
        } else if (result == 0) {
            mPayListener.onPayError(PAY_ERROR, "支付失败");
        } else {
            mPayListener.onPayCancel();
        }
        mPayListener = null;
    }
}
