/*
 * Lets an activity pick images through the system content picker and get back their URIs.
 * openPhotoPicker finds or adds a fragment with no UI under a fixed tag, stores itself and the
 * limit on it, and starts the picker from that fragment. The result then arrives in the fragment's
 * onActivityResult. There the URIs are gathered from the multi-pick ClipData or from the single
 * data URI, capped at the limit, and passed to the listener set on the picker.
 */
package cn.sylarel.lib.base.manager;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 系统相册多选: 通过一个无界面的Fragment打开系统选择器并接收结果, 最多取max张
 */
public class AndroidXPhotoPicker {
    private static final String TAG = "AndroidXPhotoPicker";
    private static final int REQUEST_CODE = 1;

    private final FragmentActivity mActivity;
    private SinglePhotoPickerResult mResultListener;

    public AndroidXPhotoPicker(FragmentActivity activity) {
        mActivity = activity;
    }

    public void setResultListener(SinglePhotoPickerResult listener) {
        mResultListener = listener;
    }

    /**
     * Does nothing when max is below 1. The listener gets only the first max picks and is not
     * called when the user cancels.
     */
    public void openPhotoPicker(int max, MediaType mediaType) {
        if (max < 1) {
            return;
        }
        FragmentManager manager = mActivity.getSupportFragmentManager();
        PickerFragment fragment = (PickerFragment) manager.findFragmentByTag(TAG);
        // The fragment is reused between calls; only the first call adds it.
        if (fragment == null) {
            fragment = new PickerFragment();
            // Committed synchronously because startActivityForResult below needs the fragment
            // already attached.
            manager.beginTransaction().add(fragment, TAG).commitNowAllowingStateLoss();
        }
        // Set on every call so the latest picker and limit handle the next result.
        fragment.mPicker = this;
        fragment.mMax = max;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType(mediaType.mimeType);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, max > 1);
        fragment.startActivityForResult(intent, REQUEST_CODE);
    }

    public enum MediaType {
        IMAGE_ONLY("image/*");

        final String mimeType;

        MediaType(String mimeType) {
            this.mimeType = mimeType;
        }
    }

    public interface SinglePhotoPickerResult {
        void onResult(List<Uri> uriList);
    }

    public static class PickerFragment extends Fragment {
        private AndroidXPhotoPicker mPicker;
        private int mMax;

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            // The request code filters out results of other requests on this fragment; a cancel
            // gives a result code other than RESULT_OK and is ignored.
            if (requestCode != REQUEST_CODE || resultCode != Activity.RESULT_OK || data == null
                    || mPicker == null || mPicker.mResultListener == null) {
                return;
            }
            List<Uri> uriList = new ArrayList<>();
            ClipData clipData = data.getClipData();
            if (clipData != null) {
                // With mMax 3 and five picks, the loop stops after three URIs.
                for (int i = 0; i < clipData.getItemCount() && uriList.size() < mMax; i++) {
                    uriList.add(clipData.getItemAt(i).getUri());
                }
            } else if (data.getData() != null) {
                uriList.add(data.getData());
            }
            if (!uriList.isEmpty()) {
                mPicker.mResultListener.onResult(uriList);
            }
        }
    }
}
