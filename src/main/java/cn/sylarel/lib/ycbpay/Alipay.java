/*
 * Singleton that starts a payment through UnifyPayPlugin and turns the numeric result later
 * delivered to onResp into calls on a YCBPayListener. startAliPay must run first, since it stores
 * the listener that onResp reports to; AlipayMiniProgramCallbackActivity is the shown caller of
 * onResp.
 */
package cn.sylarel.lib.ycbpay;

import android.app.Activity;

import com.chinaums.pppay.unify.UnifyPayPlugin;
import com.chinaums.pppay.unify.UnifyPayRequest;

public class Alipay {
    /**
     * Public because YCBPay and the callback activity both pass this catch-all code.
     */
    public static final int PAY_OTHER_ERROR = 9999; // 其他错误
    private static final int PAY_SEND_SUCCESS = 0;
    private static final int PAY_CANCEL = 1000;
    private static final int PAY_PARAMETER_ERROR = 1001; // 参数错误
    private static final int PAY_NETWORK_ERROR = 1002;
    private static final int PAY_APP_NOT_INSTALLED = 1003; // 支付客户端未安装
    private static final int PAY_ORDER_PROCESSING = 2001; // 订单处理中
    private static final int PAY_ORDER_REPEAT = 2002; // 订单号重复
    private static final int PAY_ORDER_FAILED = 2003; // 订单支付失败
    private YCBPay.YCBPayListener mPayListener;

    private static volatile Alipay mAliPay;

    private Alipay() {
    }

    /**
     * Double-checked locking on a volatile field creates at most one instance even when threads
     * race on the first call.
     */
    public static Alipay getInstance() {
        if (mAliPay == null) {
            synchronized (WeiXinPay.class) {
                if (mAliPay == null) {
                    mAliPay = new Alipay();
                }
            }
        }
        return mAliPay;
    }


    public void startAliPay(Activity activity, String payData, YCBPay.YCBPayListener payListener) {
        // Replaces any earlier listener; onResp reports to whichever listener was stored last, and
        // it stays stored after a result is reported.
        mPayListener = payListener;
        UnifyPayRequest msg = new UnifyPayRequest();
        msg.payChannel = "04";

        msg.payData = payData;
        UnifyPayPlugin.getInstance(activity).sendPayRequest(msg);
    }

    /**
     * Known codes map one to one: 0 gives onPaySuccess, 1000 onPayCancel, and the other listed
     * codes onPayError with the same code and a message; any unlisted code, such as 42, is
     * reported as 9999.
     */
    public void onResp(int result) {
        // Without a stored listener the result is dropped.
        if (mPayListener == null) {
            return;
        }
        if (result == PAY_SEND_SUCCESS) {
            mPayListener.onPaySuccess();
        } else if (result == PAY_CANCEL) {
            mPayListener.onPayCancel();
        } else if (result == PAY_PARAMETER_ERROR) {
            mPayListener.onPayError(PAY_PARAMETER_ERROR, "参数错误");
        } else if (result == PAY_NETWORK_ERROR) {
            mPayListener.onPayError(PAY_NETWORK_ERROR, "网络连接错误");
        } else if (result == PAY_APP_NOT_INSTALLED) {
            mPayListener.onPayError(PAY_APP_NOT_INSTALLED, "支付客户端未安装");
        } else if (result == PAY_ORDER_PROCESSING) {
            mPayListener.onPayError(PAY_ORDER_PROCESSING, "订单处理中，支付结果未知(有可能已经支付成功)，请通过后台接口查询订单状态");
        } else if (result == PAY_ORDER_REPEAT) {
            mPayListener.onPayError(PAY_ORDER_REPEAT, "订单号重复");
        } else if (result == PAY_ORDER_FAILED) {
            mPayListener.onPayError(PAY_ORDER_FAILED, "订单支付失败");
        } else {
            mPayListener.onPayError(PAY_OTHER_ERROR, "其他支付错误");
        }
    }
}
