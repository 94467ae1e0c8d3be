// Stand-in for chinaums UnifyPay's UnifyPayPlugin (com.chinaums.pppay, not served by any registry). It
// would hand the signed order to the payment app; no payment app is reached from this build, so the
// order is never paid and no result comes back. The pay page finds it unpaid when it asks the server.
package com.chinaums.pppay.unify;

import android.content.Context;

public class UnifyPayPlugin {

    private static volatile UnifyPayPlugin sInstance;

    private UnifyPayPlugin() {
    }

    public static UnifyPayPlugin getInstance(Context context) {
        if (sInstance == null) {
            synchronized (UnifyPayPlugin.class) {
                if (sInstance == null) {
                    sInstance = new UnifyPayPlugin();
                }
            }
        }
        return sInstance;
    }

    public void sendPayRequest(UnifyPayRequest request) {
        // 不发起支付：订单保持未支付
    }
}
