/*
 * Asks for an invite code in a non-cancelable AlertDialog hosted by a DialogFragment.
 * onCreateDialog builds the dialog with null button handlers. onShow then replaces them so the
 * positive button can refuse empty input without closing. Results reach the caller only through
 * OnConfirmClickListener: confirm passes false with the typed code, and skip passes true with null
 * and closes the dialog.
 */
package cn.sylarel.yiqipai.widget.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import cn.sylarel.android.utils.ToastUtils;
import cn.sylarel.yiqipai.R;

public class LoginNewUserDialogFragment extends DialogFragment implements DialogInterface.OnShowListener {

    private EditText mEtTypeName;
    private OnConfirmClickListener mOnConfirmClickListener;

    public static LoginNewUserDialogFragment newInstance() {
        return new LoginNewUserDialogFragment();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
        dialog.setMessage("邀请码");
        // Null listeners still make the buttons appear. The real handlers are set in onShow,
        // because AlertDialog's own button listeners dismiss the dialog after every tap.
        dialog.setNegativeButton("跳过", null);
        dialog.setPositiveButton("确定", null);
        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.dialog_login_new_user, null);
        dialog.setView(inflate);
        // This fragment-level flag stops the back key from cancelling the dialog.
        setCancelable(false);
        mEtTypeName = (EditText) inflate.findViewById(R.id.et_login_new_user_content);
        AlertDialog dialog1 = dialog.create();
        dialog1.setOnShowListener(this);
        return dialog1;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // onCreateDialog has already run by now, so getDialog() returns the built dialog. The
        // keyboard is shown on open and the window resizes around it.
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        getDialog().setCanceledOnTouchOutside(false);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onShow(DialogInterface dialog) {
        // getButton returns the buttons only once the dialog is shown, which is why this wiring
        // runs in onShow.
        Button button = ((AlertDialog) getDialog()).getButton(AlertDialog.BUTTON_POSITIVE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only emptiness is checked, so text made only of spaces passes. After a non-empty
                // code the dialog stays open, and the listener decides when to close it.
                String inviteCode = mEtTypeName.getText().toString();
                if (TextUtils.isEmpty(inviteCode)) {
                    ToastUtils.showShortToast(getContext(), "请输入邀请码");
                    return;
                }
                if (mOnConfirmClickListener != null) {
                    mOnConfirmClickListener.onConfirm(false, inviteCode);
                }
            }
        });
        button = ((AlertDialog) getDialog()).getButton(DialogInterface.BUTTON_NEGATIVE);
        button.setTextColor(Color.parseColor("#757575"));
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnConfirmClickListener != null) {
                    // The listener runs before dismiss, so it sees the dialog still showing.
                    mOnConfirmClickListener.onConfirm(true, null);
                }
                getDialog().dismiss();
            }
        });
    }

    public void setOnConfirmClickListener(OnConfirmClickListener onConfirmClickListener) {
        mOnConfirmClickListener = onConfirmClickListener;
    }

    public interface OnConfirmClickListener {

        /**
         * @param isSkip     whether the user skipped entering a code
         * @param inviteCode 邀请码
         */
        void onConfirm(boolean isSkip, @Nullable String inviteCode);
    }
}
