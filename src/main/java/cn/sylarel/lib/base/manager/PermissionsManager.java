/*
 * Requests one runtime permission and reports the outcome through a two-method callback. A
 * permission that is already granted is reported at once. Otherwise a UI-less PermissionFragment
 * is attached synchronously to the activity, holds the callback and asks the system. When the
 * result arrives it removes itself, then calls onGrant or onRefuse.
 */
package cn.sylarel.lib.base.manager;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

/**
 * 运行时权限申请: 已授权时直接回调, 否则通过一个无界面的Fragment申请并接收结果
 */
public class PermissionsManager {
    private static final String TAG = "PermissionsManager";
    /**
     * Every request uses this same code and the fragment never checks it, so pending requests are
     * told apart only by their own fragment instances.
     */
    private static final int REQUEST_CODE = 1;
    private static final PermissionsManager INSTANCE = new PermissionsManager();

    private PermissionsManager() {
    }

    public static PermissionsManager getInstance() {
        return INSTANCE;
    }

    /**
     * The activity must be a FragmentActivity (every screen of the app is). Callbacks run on the
     * main thread.
     */
    public void requestPermissions(Activity activity, String permission, RequestPermissionsCallback callback) {
        if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
            callback.onGrant();
            return;
        }
        PermissionFragment fragment = new PermissionFragment();
        fragment.mCallback = callback;
        ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction()
                .add(fragment, TAG)
                .commitNowAllowingStateLoss();
        // Fragment.requestPermissions needs an attached fragment, and commitNowAllowingStateLoss
        // attaches it before this line runs; a deferred commit would leave it detached here.
        fragment.requestPermissions(new String[]{permission}, REQUEST_CODE);
    }

    public interface RequestPermissionsCallback {
        void onGrant();

        void onRefuse();
    }

    public static class PermissionFragment extends Fragment {
        private RequestPermissionsCallback mCallback;

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            // Removes itself before reporting so repeated requests do not leave headless fragments
            // behind; getFragmentManager is null once the fragment is detached.
            if (getFragmentManager() != null) {
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
            // A fragment restored by the system has no callback to report to.
            if (mCallback == null) {
                return;
            }
            // Only the first result is read, matching the single permission requested; an empty
            // array, as on a cancelled request, counts as a refusal.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                mCallback.onGrant();
            } else {
                mCallback.onRefuse();
            }
        }
    }
}
