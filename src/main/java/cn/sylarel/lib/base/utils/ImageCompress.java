/*
 * Builds one compression task per call: getInstance gives a fresh object, load and putGear set the
 * file and gear, and asObservable captures both and defers the work to subscription. compress
 * reads the size from bounds only, picks a power-of-two sample size, scales and rotates the
 * bitmap, and writes a quality 70 JPEG into the cache folder "compress".
 */
package cn.sylarel.lib.base.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.concurrent.Callable;

import rx.Observable;

/**
 * 图片压缩：load(file).putGear(档位).asObservable() 得到压缩后的 JPEG 文件。
 * 3 档把长边缩到 1280 以内，其他档位保持尺寸只降画质；都会按 EXIF 方向摆正。
 */
public class ImageCompress {

    private static final int THIRD_GEAR = 3;
    private static final int MAX_SIDE = 1280;
    private static final int QUALITY = 70;

    private final Context mContext;
    private File mFile;
    private int mGear = THIRD_GEAR;

    private ImageCompress(Context context) {
        // The application context keeps a pending compression from holding an Activity.
        mContext = context.getApplicationContext();
    }

    /**
     * 每次返回新的实例，多个压缩可以同时进行
     */
    public static ImageCompress getInstance(Context context) {
        return new ImageCompress(context);
    }

    public ImageCompress load(File file) {
        mFile = file;
        return this;
    }

    public ImageCompress putGear(int gear) {
        mGear = gear;
        return this;
    }

    /**
     * 订阅时在订阅线程上压缩；不是图片的文件原样发出
     */
    public Observable<File> asObservable() {
        // Copying the fields here means a later load or putGear does not change an observable
        // already returned.
        final File file = mFile;
        final int gear = mGear;
        return Observable.fromCallable(new Callable<File>() {
            @Override
            public File call() throws Exception {
                return compress(file, gear);
            }
        });
    }

    /**
     * 图片的宽高 {width, height}，读不出时为 {0, 0}
     */
    public int[] getImageSize(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // BitmapFactory leaves -1 in the outputs for a file it cannot decode, which the max turns
        // into 0.
        return new int[]{Math.max(options.outWidth, 0), Math.max(options.outHeight, 0)};
    }

    private File compress(File file, int gear) throws IOException {
        int[] size = getImageSize(file.getAbsolutePath());
        if (size[0] <= 0 || size[1] <= 0) {
            return file;
        }
        int longSide = Math.max(size[0], size[1]);
        // For any other gear maxSide equals the long side, so the loop below keeps sample size 1
        // and the scale stays 1.
        int maxSide = gear == THIRD_GEAR ? MAX_SIDE : longSide;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        // Doubles while the halved image would still reach maxSide, e.g. a 4000x3000 photo at gear
        // 3: 4000/2 = 2000 ≥ 1280 gives 2, then 4000/4 = 1000 stops, decoding about 2000x1500.
        while (longSide / (options.inSampleSize * 2) >= maxSide) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        if (bitmap == null) {
            return file;
        }
        Matrix matrix = new Matrix();
        // The matrix brings the decoded bitmap to the exact limit without enlarging it, e.g.
        // 1280/2000 = 0.64 gives 1280x960; a rotation of 90 or 270 swaps width and height.
        float scale = Math.min(1f, (float) maxSide / Math.max(bitmap.getWidth(), bitmap.getHeight()));
        matrix.postScale(scale, scale);
        matrix.postRotate(getRotation(file.getAbsolutePath()));
        Bitmap result = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        // createBitmap may hand back the source itself when nothing changes, so the source is
        // recycled only when a new bitmap was made.
        if (result != bitmap) {
            bitmap.recycle();
        }
        File dir = new File(mContext.getCacheDir(), "compress");
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        // The output always ends in .jpg and carries a millisecond prefix, e.g. "IMG_1.png"
        // becomes "<millis>_IMG_1.jpg".
        File out = new File(dir, System.currentTimeMillis() + "_" + (dot > 0 ? name.substring(0, dot) : name) + ".jpg");
        OutputStream os = new FileOutputStream(out);
        try {
            result.compress(Bitmap.CompressFormat.JPEG, QUALITY, os);
        } finally {
            os.close();
            result.recycle();
        }
        return out;
    }

    private static int getRotation(String path) {
        try {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            // Only the three plain rotations are handled; mirrored orientations and unreadable
            // EXIF give 0.
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }
}
