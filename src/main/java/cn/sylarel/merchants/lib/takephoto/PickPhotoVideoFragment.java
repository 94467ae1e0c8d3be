/*
 * Dialog listing two image sources. Tapping one launches the camera or the picker through
 * EasyImage with type 0, from the host Activity. The Cancel button, or a back or outside
 * dismissal, reaches the optional listener through onCancel.
 */
package cn.sylarel.merchants.lib.takephoto;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

/**
 * 选择图片来源：拍照或从相册选择。取消时回调 OnCancelListener
 */
public class PickPhotoVideoFragment extends DialogFragment {

    /**
     * Item order decides the branch below: index 0 opens the camera, and any other index opens the
     * gallery.
     */
    private static final String[] ITEMS = {"拍照", "从相册选择"};

    private DialogInterface.OnCancelListener mOnCancelListener;

    public static PickPhotoVideoFragment newInstance() {
        return new PickPhotoVideoFragment();
    }

    public void setOnCancelListener(DialogInterface.OnCancelListener listener) {
        mOnCancelListener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireActivity())
                .setItems(ITEMS, (dialog, which) -> {
                    // 由 Activity 发起，结果回到 Activity 的 onActivityResult
                    if (which == 0) {
                        // Type 0 is the value DefaultCallback later receives for this pick.
                        EasyImage.openCamera(requireActivity(), 0);
                    } else {
                        EasyImage.openGallery(requireActivity(), 0);
                    }
                })
                .setNegativeButton("取消", (dialog, which) -> dialog.cancel())
                .create();
    }

    /**
     * Called for the negative button through dialog.cancel() and for back or touch-outside
     * dismissals, but not when an item is tapped.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // The listener is optional; with none set, cancelling only closes the dialog.
        if (mOnCancelListener != null) {
            mOnCancelListener.onCancel(dialog);
        }
    }
}
