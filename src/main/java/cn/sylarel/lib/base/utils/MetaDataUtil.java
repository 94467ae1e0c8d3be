/*
 * Reads one application-level manifest meta-data value as text.
 */
package cn.sylarel.lib.base.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class MetaDataUtil {

    /**
     * 读取 AndroidManifest 中 application 下的 meta-data，没有时返回null
     */
    public static String getAppMetaDataString(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            if (info.metaData == null || info.metaData.get(key) == null) {
                return null;
            }
            // String.valueOf turns values that are not strings into text, e.g. an integer value 42
            // becomes "42" and a boolean true becomes "true".
            return String.valueOf(info.metaData.get(key));
        } catch (PackageManager.NameNotFoundException e) {
            // Looks up this app's own package; if that fails, the trace is printed and null is
            // returned.
            e.printStackTrace();
            return null;
        }
    }
}
