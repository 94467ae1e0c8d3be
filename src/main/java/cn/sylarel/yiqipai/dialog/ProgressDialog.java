/*
 * Shows a loading indicator dialog that the user cannot dismiss, with its content inflated from a
 * layout and an animated GIF playing in its image view.
 */
package cn.sylarel.yiqipai.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import cn.sylarel.lib.base.utils.ImageHelper;
import cn.sylarel.lib.base.widgets.BaseDialog;
import cn.sylarel.yiqipai.R;

public class ProgressDialog extends BaseDialog {

    private ImageView ivProgress;

    public ProgressDialog(Context mContext) {
        super(mContext);
        initViews();
    }

    private void initViews() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_progress, null);
        mDialog.setContentView(view);
        // Back press or outside touch cannot close it, so the caller must dismiss it.
        mDialog.setCancelable(false);
        // A dim amount of zero leaves the screen behind the dialog undimmed.
        mDialog.getWindow().setDimAmount(0);
        ivProgress = view.findViewById(R.id.iv_progress);
        ImageHelper.loadImageAsGifRes(mContext, R.drawable.loading).into(ivProgress);
    }

}
