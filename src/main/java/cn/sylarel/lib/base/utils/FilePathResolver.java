/*
 * Turns a picked Uri into a readable path: file Uris give their path directly, and any other
 * scheme is copied through the ContentResolver into the cache folder "picked", named after the
 * provider's display name. Copies stay there until the cache is cleared.
 */
package cn.sylarel.lib.base.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 把选图等返回的 Uri 变成可直接读取的文件路径
 */
public class FilePathResolver {

    /**
     * file:// 直接取路径；content:// 复制到缓存目录后返回副本路径。失败返回null
     */
    public static String getFilePathFromUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        File dir = new File(context.getCacheDir(), "picked");
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        // The millisecond prefix keeps two picks with the same display name from overwriting each
        // other.
        File file = new File(dir, System.currentTimeMillis() + "_" + getDisplayName(context, uri));
        InputStream is = null;
        OutputStream os = null;
        try {
            is = context.getContentResolver().openInputStream(uri);
            // A null stream ends with null, and the finally block then has nothing to close.
            if (is == null) {
                return null;
            }
            os = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = is.read(buffer)) != -1) {
                os.write(buffer, 0, len);
            }
            return file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            // A partly written copy is removed so no broken file stays behind.
            file.delete();
            return null;
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
                if (os != null) {
                    os.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private static String getDisplayName(Context context, Uri uri) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null);
            // moveToFirst fails on an empty cursor, and a null name column also falls through to
            // the path segment.
            if (cursor != null && cursor.moveToFirst() && !cursor.isNull(0)) {
                return cursor.getString(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        String last = uri.getLastPathSegment();
        // Replacing '/' keeps the fallback a single file name inside the folder, and a Uri with no
        // path segments yields "file".
        return last == null ? "file" : last.replace('/', '_');
    }
}
