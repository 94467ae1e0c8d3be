/*
 * Starts the camera or the system content picker for a picture, and later turns the returned
 * result into a local file handed to a DefaultCallback. openCamera and openGallery each store the
 * caller's type, and for the camera the target file path, in private SharedPreferences before
 * launching. handleActivityResult reads them back, so each open call must be paired with a later
 * handleActivityResult from the same Activity's onActivityResult. Camera output is written
 * straight to the prepared file. A gallery pick is copied into the same cache folder, so the
 * callback receives a File for either source.
 */
package cn.sylarel.merchants.lib.takephoto;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collections;

/**
 * 拍照或从相册选图，结果在 Activity 的 onActivityResult 中交给 handleActivityResult 处理。
 * 拍照文件放在 cacheDir/EasyImage，通过 FileProvider（authority 为 包名.provider）交给相机。
 */
public class EasyImage {

    /**
     * These are the request codes handleActivityResult matches; any other code falls through with
     * no callback.
     */
    private static final int REQ_TAKE_PICTURE = 0x3401;
    private static final int REQ_PICK_PICTURE_FROM_GALLERY = 0x3402;
    // 相机回来前进程可能被回收，拍照文件和 type 存在 SharedPreferences 里
    private static final String PREFS_NAME = "easy_image";
    private static final String KEY_CAMERA_FILE = "camera_file";
    private static final String KEY_TYPE = "type";

    public enum ImageSource {
        GALLERY, CAMERA
    }

    public static void openCamera(Activity activity, int type) {
        // The name comes from the current time in milliseconds; the file itself is created later
        // by the camera app.
        File file = new File(getImageDir(activity), System.currentTimeMillis() + ".jpg");
        // The authority must match a FileProvider declared with a path covering
        // cacheDir/EasyImage, otherwise getUriForFile throws IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", file);
        // apply() updates the in-memory preferences at once and writes them to disk in the
        // background.
        prefs(activity).edit()
                .putString(KEY_CAMERA_FILE, file.getAbsolutePath())
                .putInt(KEY_TYPE, type)
                .apply();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // These flags let the camera app write to the content URI it was given.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, REQ_TAKE_PICTURE);
    }

    public static void openGallery(Activity activity, int type) {
        // Only the type is stored; the picked content comes back as the data URI of the result
        // Intent.
        prefs(activity).edit().putInt(KEY_TYPE, type).apply();
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        activity.startActivityForResult(intent, REQ_PICK_PICTURE_FROM_GALLERY);
    }

    /**
     * 只处理本类发起且成功返回的请求，其余直接忽略
     */
    public static void handleActivityResult(int requestCode, int resultCode, Intent data, Activity activity,
                                            DefaultCallback callback) {
        // Cancelled or failed results return here; RESULT_OK with an unknown request code also
        // ends with no callback.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        SharedPreferences prefs = prefs(activity);
        // Falls back to 0 if no open call stored a type.
        int type = prefs.getInt(KEY_TYPE, 0);
        if (requestCode == REQ_TAKE_PICTURE) {
            String path = prefs.getString(KEY_CAMERA_FILE, null);
            // The camera may report OK without writing the file, so a missing file never reaches
            // the callback. The stored path is not cleared and stays until the next openCamera.
            if (path != null && new File(path).exists()) {
                callback.onImagesPicked(Collections.singletonList(new File(path)), ImageSource.CAMERA, type);
            }
        } else if (requestCode == REQ_PICK_PICTURE_FROM_GALLERY && data != null && data.getData() != null) {
            // The picked content URI need not be a readable file path, so its bytes are first
            // copied into a new cache file in 8 KB chunks.
            File file = new File(getImageDir(activity), System.currentTimeMillis() + ".jpg");
            // openInputStream may return null, which would throw NullPointerException on read;
            // that case is caught below together with IOException.
            try (InputStream in = activity.getContentResolver().openInputStream(data.getData());
                 OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            } catch (IOException | NullPointerException e) {
                // On a failed copy the callback is skipped, and a partly written file may stay in
                // the cache folder.
                e.printStackTrace();
                return;
            }
            callback.onImagesPicked(Collections.singletonList(file), ImageSource.GALLERY, type);
        }
    }

    private static File getImageDir(Context context) {
        // mkdirs returns false when the folder already exists; the result is not checked either
        // way.
        File dir = new File(context.getCacheDir(), "EasyImage");
        dir.mkdirs();
        return dir;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
