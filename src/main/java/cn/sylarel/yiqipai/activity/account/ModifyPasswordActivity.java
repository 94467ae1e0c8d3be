/*
 * Lets the user change their password from three fields: the old password, the new one and its
 * repeat. Each text change re-checks that all three are non-empty and enables the reset button
 * only then, and an input filter keeps spaces out of every field. Pressing the button runs a fixed
 * chain of checks that stops at the first failure with a toast, then fills mRequest, passes it to
 * ModifyPwdPresenter.modifyPwd and shows the progress dialog. The presenter answers through
 * getSuccess, which closes the screen, or getFailed, which only hides the dialog.
 */
package cn.sylarel.yiqipai.activity.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.sylarel.android.utils.StringUtils;
import cn.sylarel.android.utils.ToastUtils;
import cn.sylarel.lib.base.BaseActivity;
import cn.sylarel.lib.base.utils.CommonUtil;
import cn.sylarel.lib.base.widgets.MaterialToolBar;
import cn.sylarel.lib.base.widgets.PasswordEditText;
import cn.sylarel.yiqipai.R;
import cn.sylarel.yiqipai.model.request.ModifyPasswordRequest;
import cn.sylarel.yiqipai.presenter.ModifyPwdContract;
import cn.sylarel.yiqipai.presenter.ModifyPwdPresenter;

import com.jakewharton.rxbinding.widget.RxTextView;
import com.jakewharton.rxbinding.widget.TextViewAfterTextChangeEvent;

import rx.functions.Action1;

public class ModifyPasswordActivity extends BaseActivity<ModifyPwdPresenter> implements ModifyPwdContract.View, View.OnClickListener {

    private MaterialToolBar mToolBar;
    private PasswordEditText mEtOldPassword;
    private PasswordEditText mEtResetPassword;
    private PasswordEditText mEtResetRepassword;
    private Button mBtnReset;

    /**
     * One request object is reused for every submit; both password fields are overwritten before
     * each call to modifyPwd.
     */
    private ModifyPasswordRequest mRequest = new ModifyPasswordRequest();

    public static void start(Context context) {
        Intent starter = new Intent(context, ModifyPasswordActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected boolean isRegisterEventBus() {
        return false;
    }

    @Override
    protected void getExtras(Bundle bundle) {

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_modifypassword;
    }

    @Override
    protected ModifyPwdPresenter initPresenter() {
        return new ModifyPwdPresenter();
    }

    @Override
    protected void assignViews() {
        mToolBar = findViewById(R.id.toolbar);
        mToolBar.setShowDivider(false);
        mEtOldPassword = findViewById(R.id.et_modify_oldpassword);
        mEtResetPassword = findViewById(R.id.et_modify_password);
        mEtResetRepassword = findViewById(R.id.et_modify_repassword);
        mBtnReset = findViewById(R.id.btn_modify_pwd_reset);
    }

    @Override
    protected void registerListeners() {
        // Each field gets its own subscription, so a change in any one of them re-evaluates the
        // button against all three.
        RxTextView.afterTextChangeEvents(mEtOldPassword).subscribe(new Action1<TextViewAfterTextChangeEvent>() {
            @Override
            public void call(TextViewAfterTextChangeEvent textViewAfterTextChangeEvent) {
                checkIsEmpty();
            }
        });
        RxTextView.afterTextChangeEvents(mEtResetPassword).subscribe(new Action1<TextViewAfterTextChangeEvent>() {
            @Override
            public void call(TextViewAfterTextChangeEvent textViewAfterTextChangeEvent) {
                checkIsEmpty();
            }
        });
        RxTextView.afterTextChangeEvents(mEtResetRepassword).subscribe(new Action1<TextViewAfterTextChangeEvent>() {
            @Override
            public void call(TextViewAfterTextChangeEvent textViewAfterTextChangeEvent) {
                checkIsEmpty();
            }
        });
        mBtnReset.setOnClickListener(this);
        // setFilters replaces the field's whole filter array, so this space filter is the only
        // input filter left on each field.
        setEditTextInhibitInputSpace(mEtOldPassword);
        setEditTextInhibitInputSpace(mEtResetPassword);
        setEditTextInhibitInputSpace(mEtResetRepassword);
    }

    @Override
    protected void doAction() {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_modify_pwd_reset) {
            if (StringUtils.isEmpty(mEtOldPassword.getText().toString())) {
                ToastUtils.showShortToast(this, "请输入原密码");
                return;
            }
            // The old password needs at least 6 by StringUtils.getStringLength and the new one at
            // least 8; for example a 7-character new password stops with the 8-20 message before
            // isValidPassword is consulted.
            if (StringUtils.getStringLength(mEtOldPassword.getText().toString()) < 6) {
                ToastUtils.showShortToast(this, "请输入6-20位密码");
                return;
            }
            if (StringUtils.isEmpty(mEtResetPassword.getText().toString())) {
                ToastUtils.showShortToast(this, "请输入新密码");
                return;
            }
            if (StringUtils.getStringLength(mEtResetPassword.getText().toString()) < 8) {
                ToastUtils.showShortToast(this, "请输入8-20位密码");
                return;
            }
            // CommonUtil.isValidPassword decides the remaining content rules; the repeat field is
            // only checked after the new password passes them.
            if (!CommonUtil.isValidPassword(mEtResetPassword.getText().toString())) {
                ToastUtils.showShortToast(mContext, "请输入符合要求的密码");
                return;
            }
            if (StringUtils.isEmpty(mEtResetRepassword.getText().toString())) {
                ToastUtils.showShortToast(this, "请再次输入密码");
                return;
            }
            // Compared with equals, so the repeat must match exactly, case included.
            if (!mEtResetRepassword.getText().toString().equals(mEtResetPassword.getText().toString())) {
                ToastUtils.showShortToast(this, "请输入相同的密码");
                return;
            }
            mRequest.setNewPassword(mEtResetPassword.getText().toString());
            mRequest.setOldPwd(mEtOldPassword.getText().toString());
            mPresenter.modifyPwd(mRequest);
            // The dialog is hidden again by getSuccess or getFailed, whichever the presenter
            // calls.
            mProgressDialog.show();
        }

    }

    @Override
    public void getSuccess() {
        mProgressDialog.dismiss();
        ToastUtils.showShortToast(this, "修改成功");
        finish();
    }

    @Override
    public void getFailed(String msg) {
        // The screen stays open with the typed values, so the user can correct them and press
        // reset again.
        mProgressDialog.dismiss();
    }

    private void checkIsEmpty() {
        // EditText.length counts the characters in the field; since spaces are filtered out, every
        // character counted here is a non-space one.
        if (mEtOldPassword.length() > 0 && mEtResetPassword.length() > 0 && mEtResetRepassword.length() > 0) {
            mBtnReset.setEnabled(true);
        } else {
            mBtnReset.setEnabled(false);
        }
    }

    /**
     * 禁止Edittext输入空格
     */
    public static void setEditTextInhibitInputSpace(EditText editText) {
        InputFilter filter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start,
                                       int end, Spanned dest, int dstart, int dend) {
                // Removes every space from the insertion. Returning null keeps the source as
                // typed.
                String text = source.subSequence(start, end).toString();
                // Example: pasting "ab c" inserts "abc"; a lone typed space becomes an empty
                // insertion, so nothing is added.
                if (text.contains(" ")) {
                    return text.replace(" ", "");
                }
                return null;
            }
        };
        editText.setFilters(new InputFilter[]{filter});
    }
}
