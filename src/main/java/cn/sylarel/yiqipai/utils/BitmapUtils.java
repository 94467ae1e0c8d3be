/*
 * Turns a laid-out View into a bitmap and writes bitmaps to files as JPEG. It reports failure with
 * null or false instead of throwing.
 */
package cn.sylarel.yiqipai.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class BitmapUtils {

    /**
     * 把控件当前的样子画成图片，控件还没有尺寸时返回null
     */
    public static Bitmap getViewBitmap(View view) {
        // Before layout a view has zero width or height, and Bitmap.createBitmap throws on a zero
        // size.
        if (view == null || view.getWidth() <= 0 || view.getHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * 以 JPEG 保存，目录不存在时创建
     */
    public static boolean saveBitmap(Bitmap bitmap, File file) {
        if (bitmap == null || file == null) {
            return false;
        }
        File parent = file.getParentFile();
        // If the missing directories cannot be made, no stream is opened.
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            return false;
        }
        OutputStream os = null;
        try {
            os = new FileOutputStream(file);
            // 100 is the highest JPEG quality; compress returns false when encoding fails, and
            // FileOutputStream replaces any existing file.
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            // Runs after success or failure, so the file handle is always released.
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
