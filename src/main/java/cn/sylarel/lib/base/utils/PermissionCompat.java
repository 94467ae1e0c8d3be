/*
 * Answers whether a single runtime permission is granted right now, without requesting it, through
 * one shared instance. Each check maps to one permission, with the gallery check picking its
 * permission by API level. All checks go through a private ContextCompat helper. toSelfSetting
 * opens this app's details screen in system settings, where the user can change permissions.
 */
package cn.sylarel.lib.base.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.content.ContextCompat;

/**
 * 查询权限当前是否已授予，以及打开本应用的系统设置页
 */
public class PermissionCompat {

    /**
     * Created when the class loads; the class holds no state, so every caller shares this one
     * instance.
     */
    private static final PermissionCompat INSTANCE = new PermissionCompat();

    private PermissionCompat() {
    }

    public static PermissionCompat getInstance() {
        return INSTANCE;
    }

    public boolean checkCameraPermission(Activity activity) {
        return isGranted(activity, Manifest.permission.CAMERA);
    }

    /**
     * 13.0起相册对应读取图片权限
     */
    public boolean checkGalleryPermission(Activity activity) {
        // From API 33 reading images needs its own permission; below that, the storage read
        // permission covers it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return isGranted(activity, Manifest.permission.READ_MEDIA_IMAGES);
        }
        return isGranted(activity, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    public boolean checkcRecordAudioPermission(Activity activity) {
        return isGranted(activity, Manifest.permission.RECORD_AUDIO);
    }

    public boolean checkReadContactsPermission(Activity activity) {
        return isGranted(activity, Manifest.permission.READ_CONTACTS);
    }

    public void toSelfSetting(Activity activity) {
        // No NEW_TASK flag is added because the caller is an Activity.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }

    private boolean isGranted(Activity activity, String permission) {
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }
}
