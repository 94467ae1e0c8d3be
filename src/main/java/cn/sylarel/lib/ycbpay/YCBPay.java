/*
 * Entry point that routes a payment request by PayMode to Alipay or WeiXinPay, reading the WeChat
 * app id from the WECHAT_APPID property. toPay and toYiQiPaiPay differ only for WXPAY, where they
 * pick different mini program launches; results reach the caller through YCBPayListener.
 */
package cn.sylarel.lib.ycbpay;

import android.app.Activity;

import cn.sylarel.lib.base.PropertiesManager;

public class YCBPay {
    private static volatile YCBPay mPay;

    public enum PayMode{
        WXPAY,
        ALIPAY
    }


    public static YCBPay getIntance() {
        if (mPay == null) {
            synchronized (YCBPay.class) {
                if (mPay == null) {
                    mPay = new YCBPay();
                }
            }
        }
        return mPay;
    }

    public void toPay(Activity activity, PayMode payMode, String payData, YCBPayListener payListener) {
        // Comparing constant names matches exactly one branch for each PayMode; a null payMode
        // throws NullPointerException from name().
        if (payMode.name().equalsIgnoreCase(PayMode.WXPAY.name())) {
            toWxPay(activity, payData, payListener);
        } else if (payMode.name().equalsIgnoreCase(PayMode.ALIPAY.name())) {
            toAliPay(activity, payData, payListener);
        }
    }

    public void toYiQiPaiPay(Activity activity, PayMode payMode, String payData, YCBPayListener payListener) {
        if (payMode.name().equalsIgnoreCase(PayMode.WXPAY.name())) {
            toWxYiQiPaiPay(activity, payData, payListener);
        } else if (payMode.name().equalsIgnoreCase(PayMode.ALIPAY.name())) {
            toAliPay(activity, payData, payListener);
        }
    }

    /**
     * A null payData is reported as PAY_OTHER_ERROR, and a null listener means no payment is
     * started at all.
     */
    private void toAliPay(Activity activity, String payData, YCBPayListener payListener) {
        if (payData != null) {
            if (payListener != null) {
                Alipay.getInstance().startAliPay(activity, payData, payListener);
            }
        } else {
            if (payListener != null) {
                payListener.onPayError(Alipay.PAY_OTHER_ERROR, "参数异常");
            }
        }
    }

    /**
     * Unlike the Alipay path, payData and the listener are passed on without null checks.
     */
    private void toWxPay(Activity activity, String payData, YCBPayListener payListener) {
        String appId = PropertiesManager.getInstance().getProperties(activity, "WECHAT_APPID");
        WeiXinPay.getInstance().startWXPay(appId, payData, payListener);
    }

    private void toWxYiQiPaiPay(Activity activity, String payData, YCBPayListener payListener) {
        String appId = PropertiesManager.getInstance().getProperties(activity, "WECHAT_APPID");
        WeiXinPay.getInstance().startWXYiQiPaiPay(appId, payData, payListener);
    }

    /**
     * Callbacks are invoked by Alipay.onResp and WeiXinPay.onResp, one per reported result.
     */
    public interface YCBPayListener {
        void onPaySuccess();

        void onPayCancel();

        void onPayError(int code, String msg);
    }
}
