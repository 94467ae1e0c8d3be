/*
 * Copies an input stream into a file in 8 KB chunks, creating missing parent directories. It
 * reports success as a boolean instead of throwing.
 */
package cn.sylarel.android.utils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {

    /**
     * 将输入流写入文件，父目录不存在时创建。写完后关闭输入流。
     */
    public static boolean writeFileFromIS(File file, InputStream is, boolean append) {
        // These early returns happen before the try, so in these cases the stream is not closed.
        if (file == null || is == null) {
            return false;
        }
        File parent = file.getParentFile();
        // An existing parent needs no mkdirs. If mkdirs fails, the file cannot be created, so
        // nothing is read.
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            return false;
        }
        OutputStream os = null;
        try {
            // With append true, bytes go after the file's current end. With false, the file is
            // truncated first.
            os = new BufferedOutputStream(new FileOutputStream(file, append));
            byte[] buffer = new byte[8192];
            int len;
            while ((len = is.read(buffer)) != -1) {
                os.write(buffer, 0, len);
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            // The input stream is closed on success and on failure alike, so callers must not
            // reuse it. Closing os writes out whatever is still buffered.
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
