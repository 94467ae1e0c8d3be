/*
 * A two-choice dialog on top of BaseDialog. The cancel view dismisses it, and the continue view
 * notifies the registered OnItemContinueClickListener. The content is inflated and wired in the
 * constructor, right after BaseDialog has created the dialog.
 */
package cn.sylarel.yiqipai.widget.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.sylarel.yiqipai.R;

public class ChangePhoneDialog extends BaseDialog implements View.OnClickListener {

    private TextView dialogChangePhoneCancel;
    private TextView dialogChangePhoneContinue;
    private OnItemContinueClickListener onItemContinueClickListener;

    public ChangePhoneDialog(Context context) {
        super(context);
        initViews(context);
    }

    public void setOnItemClickListener(OnItemContinueClickListener onItemContinueClickListener) {
        this.onItemContinueClickListener = onItemContinueClickListener;
    }

    private void initViews(final Context mActivity) {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.dialog_change_phone, null);
        mDialog.setContentView(view);
        // Overrides the base default so the back key can cancel the dialog. Outside touches stay
        // disabled as BaseDialog set them.
        mDialog.setCancelable(true);
        dialogChangePhoneCancel = (TextView) view.findViewById(R.id.dialog_change_phone_cancel);
        dialogChangePhoneContinue = (TextView) view.findViewById(R.id.dialog_change_phone_continue);
        dialogChangePhoneCancel.setOnClickListener(this);
        dialogChangePhoneContinue.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.dialog_change_phone_cancel) {
            dismiss();
        } else if (i == R.id.dialog_change_phone_continue) {
            if (onItemContinueClickListener != null) {
                onItemContinueClickListener.onItemContinueClick();
            }
        }
    }

    public interface OnItemContinueClickListener {
        void onItemContinueClick();
    }
}
