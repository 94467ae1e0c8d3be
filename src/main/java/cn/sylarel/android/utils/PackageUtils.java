/*
 * Reads the running app's PackageInfo and its version name. A null context or an unknown package
 * becomes null or an empty string instead of an exception.
 */
package cn.sylarel.android.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class PackageUtils {

    /**
     * 当前应用的包信息，取不到时返回null
     */
    public static PackageInfo getPackageManager(Context context) {
        if (context == null) {
            return null;
        }
        try {
            // Flag 0 asks only for the basic fields, and those include versionName.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 版本名，取不到时返回空串
     */
    public static String getVersionName(Context context) {
        PackageInfo info = getPackageManager(context);
        if (info == null || info.versionName == null) {
            return "";
        }
        return info.versionName;
    }
}
