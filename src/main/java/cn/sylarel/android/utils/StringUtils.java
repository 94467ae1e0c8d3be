/*
 * Null-tolerant string helpers: null counts as empty, trims to an empty string and has length 0.
 */
package cn.sylarel.android.utils;

public class StringUtils {

    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    /**
     * 去掉首尾空白，null 返回空串
     */
    public static String trimString(CharSequence str) {
        return str == null ? "" : str.toString().trim();
    }

    public static int getStringLength(String str) {
        return str == null ? 0 : str.length();
    }
}
