/*
 * Null-tolerant string checks and conversions, plus copying text to the clipboard and reading a
 * text file from assets.
 */
package cn.sylarel.lib.base.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class StringUtils {

    public static boolean isEmpty(String str) {
        // Only null and zero length count as empty; a string of spaces is not empty.
        return str == null || str.length() == 0;
    }

    public static boolean isNotEmpty(String str) {
        return !isEmpty(str);
    }

    /**
     * 两个都为null也算相等
     */
    public static boolean equals(String a, String b) {
        // A null first argument equals only a null second one; otherwise String.equals decides, so
        // equals("a", null) is false.
        return a == null ? b == null : a.equals(b);
    }

    public static String noNullString(String str) {
        return str == null ? "" : str;
    }

    /**
     * 复制到剪贴板，文字为空或剪贴板不可用时返回false
     */
    public static boolean copyStr(Context context, String text) {
        if (isEmpty(text)) {
            return false;
        }
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard == null) {
            return false;
        }
        // The clip gets a null label and replaces the current primary clip.
        clipboard.setPrimaryClip(ClipData.newPlainText(null, text));
        return true;
    }

    /**
     * 读取 assets 下的 UTF-8 文本文件，读不出时返回null
     */
    public static String readJsonStrAtLocal(Context context, String fileName) {
        StringBuilder sb = new StringBuilder();
        // Both streams are closed when the block ends, including after a read error.
        try (InputStream is = context.getAssets().open(fileName);
             BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // Each line gets a trailing '\n', so "a\r\nb" becomes "a\nb\n", and an empty file
                // gives an empty string.
                sb.append(line).append('\n');
            }
            return sb.toString();
        } catch (IOException e) {
            // A missing file also ends here and gives null.
            e.printStackTrace();
            return null;
        }
    }
}
