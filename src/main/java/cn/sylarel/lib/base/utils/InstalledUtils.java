/*
 * Checks whether the Alipay or WeChat app is on the device by looking up a fixed package name.
 * Both public checks share one private lookup.
 */
package cn.sylarel.lib.base.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 支付前检查对应的客户端是否已安装
 */
public class InstalledUtils {

    private static final String ALIPAY_PACKAGE = "com.eg.android.AlipayGphone";
    private static final String WECHAT_PACKAGE = "com.tencent.mm";

    public static boolean isAliPayInstalled(Context context) {
        return isInstalled(context, ALIPAY_PACKAGE);
    }

    public static boolean isWeChatExist(Context context) {
        return isInstalled(context, WECHAT_PACKAGE);
    }

    /**
     * Flags 0 means the lookup only tests presence. A missing package throws
     * NameNotFoundException, which gives false.
     */
    private static boolean isInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
