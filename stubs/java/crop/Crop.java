// Stand-in for the android-crop style image cropper crop.Crop (no served library has the package
// `crop`). Crops the source image in place of the cropping page: the largest centred part with the asked
// aspect, scaled down to the max size, written as JPEG to the output Uri.
package crop;

import android.app.Activity;
import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Crop {

    private final Uri mSource;
    private final Uri mOutput;
    private int mMaxWidth;
    private int mMaxHeight;
    private int mAspectX;
    private int mAspectY;

    private Crop(Uri source, Uri output) {
        mSource = source;
        mOutput = output;
    }

    public static Crop of(Uri source, Uri destination) {
        return new Crop(source, destination);
    }

    public Crop withMaxSize(int width, int height) {
        mMaxWidth = width;
        mMaxHeight = height;
        return this;
    }

    public Crop withAspect(int x, int y) {
        mAspectX = x;
        mAspectY = y;
        return this;
    }

    /**
     * This start works synchronously and returns once the JPEG is written, unlike android-crop,
     * whose start opens its crop page through startActivityForResult and answers in
     * onActivityResult. This stub starts no activity and sends no result. An IOException from
     * reading or writing is only printed, so the caller is not told that the crop failed.
     */
    public void start(Activity activity) {
        try {
            crop(activity.getContentResolver());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void crop(ContentResolver resolver) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try (InputStream in = resolver.openInputStream(mSource)) {
            BitmapFactory.decodeStream(in, null, options);
        }
        int width = options.outWidth;
        int height = options.outHeight;
        if (width <= 0 || height <= 0) {
            throw new IOException("not an image: " + mSource);
        }
        // 居中取最大的、符合宽高比的区域
        int cropWidth = width;
        int cropHeight = height;
        if (mAspectX > 0 && mAspectY > 0) {
            if ((long) width * mAspectY > (long) height * mAspectX) {
                cropWidth = height * mAspectX / mAspectY;
            } else {
                cropHeight = width * mAspectY / mAspectX;
            }
        }
        // 缩小到不超过最大尺寸
        float scale = 1f;
        if (mMaxWidth > 0 && mMaxHeight > 0) {
            scale = Math.min(1f, Math.min((float) mMaxWidth / cropWidth, (float) mMaxHeight / cropHeight));
        }
        int sample = 1;
        while (cropWidth * scale * sample * 2 <= cropWidth && cropHeight * scale * sample * 2 <= cropHeight) {
            sample *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap decoded;
        try (InputStream in = resolver.openInputStream(mSource)) {
            decoded = BitmapFactory.decodeStream(in, null, options);
        }
        if (decoded == null) {
            throw new IOException("not an image: " + mSource);
        }
        float ratio = (float) decoded.getWidth() / width;
        int w = Math.max(1, Math.round(cropWidth * ratio));
        int h = Math.max(1, Math.round(cropHeight * ratio));
        int x = Math.max(0, (decoded.getWidth() - w) / 2);
        int y = Math.max(0, (decoded.getHeight() - h) / 2);
        Bitmap cropped = Bitmap.createBitmap(decoded, x, y, Math.min(w, decoded.getWidth()), Math.min(h, decoded.getHeight()));
        Bitmap result = Bitmap.createScaledBitmap(cropped,
                Math.max(1, Math.round(cropWidth * scale)), Math.max(1, Math.round(cropHeight * scale)), true);
        try (OutputStream out = resolver.openOutputStream(mOutput)) {
            if (out == null) {
                throw new IOException("cannot write " + mOutput);
            }
            result.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }
}
