/*
 * A password-setting screen: the user types a new password twice, and the submit button is enabled
 * only while both fields are non-empty. On click, the input passes a chain of checks, and the
 * first failure shows a toast and stops. The password and the phone taken from the launch extras
 * then go into a request, which the presenter receives while a progress dialog is shown. The
 * presenter's callbacks end the flow: success returns RESULT_OK and closes the screen, and failure
 * only dismisses the dialog.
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
import cn.sylarel.yiqipai.model.request.SetPasswordRequest;
import cn.sylarel.yiqipai.presenter.SetPwdContract;
import cn.sylarel.yiqipai.presenter.SetPwdPresenter;

import com.jakewharton.rxbinding.widget.RxTextView;
import com.jakewharton.rxbinding.widget.TextViewAfterTextChangeEvent;

import rx.functions.Action1;

public class SetPwdActivity extends BaseActivity<SetPwdPresenter> implements SetPwdContract.View, View.OnClickListener {
    private MaterialToolBar mToolBar;
    private PasswordEditText mEtResetPassword;
    private PasswordEditText mEtResetRepassword;
    private Button mBtnReset;

    /**
     * Created once and reused on every submit; both fields are overwritten just before each doSet
     * call.
     */
    private SetPasswordRequest mRequest = new SetPasswordRequest();

    /**
     * Read from the "phone" extra in getExtras and sent as the request's phone; nothing else in
     * this screen sets it.
     */
    private String phone;

    public static void start(Context context) {
        Intent intent = new Intent(context, SetPwdActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected SetPwdPresenter initPresenter() {
        return new SetPwdPresenter();
    }

    @Override
    protected void doAction() {

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_setpwd;
    }

    @Override
    protected void assignViews() {
        mToolBar = (MaterialToolBar) findViewById(R.id.toolbar);
        mToolBar.setShowDivider(false);
        mEtResetPassword = (PasswordEditText) findViewById(R.id.et_safe_set_password);
        mEtResetRepassword = (PasswordEditText) findViewById(R.id.et_safe_set_repassword);
        mBtnReset = (Button) findViewById(R.id.btn_safe_set_pwd);
    }

    @Override
    protected void registerListeners() {
        // Both fields call checkIsEmpty after each edit, so a change in either field recomputes
        // the button state.
        RxTextView.afterTextChangeEvents(mEtResetPassword)
                .subscribe(new Action1<TextViewAfterTextChangeEvent>() {
                    @Override
                    public void call(TextViewAfterTextChangeEvent textViewAfterTextChangeEvent) {
                        checkIsEmpty();
                    }
                });
        RxTextView.afterTextChangeEvents(mEtResetRepassword)
                .subscribe(new Action1<TextViewAfterTextChangeEvent>() {
                    @Override
                    public void call(TextViewAfterTextChangeEvent textViewAfterTextChangeEvent) {
                        checkIsEmpty();
                    }
                });
        mBtnReset.setOnClickListener(this);
        // setFilters replaces the field's whole filter array with the space-removing filter.
        setEditTextInhibitInputSpace(mEtResetPassword);
        setEditTextInhibitInputSpace(mEtResetRepassword);
    }

    @Override
    protected void getExtras(Bundle bundle) {
        phone = bundle.getString("phone");
    }

    @Override
    protected boolean isRegisterEventBus() {
        return false;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_safe_set_pwd:
                // The checks run in a fixed order: password empty, password shorter than 8 by
                // StringUtils.getStringLength, then CommonUtil.isValidPassword, then confirmation
                // empty, then mismatch. For example, a valid password with a different
                // confirmation passes the first four checks and stops at the mismatch toast.
                if (StringUtils.isEmpty(mEtResetPassword.getText().toString())) {
                    ToastUtils.showShortToast(SetPwdActivity.this, "请输入密码");
                    return;
                }
                if (StringUtils.getStringLength(mEtResetPassword.getText().toString()) < 8) {
                    ToastUtils.showShortToast(SetPwdActivity.this, "请输入8-20位密码");
                    return;
                }
                if (!CommonUtil.isValidPassword(mEtResetPassword.getText().toString())) {
                    ToastUtils.showShortToast(mContext, "请输入符合要求的密码");
                    return;
                }
                if (StringUtils.isEmpty(mEtResetRepassword.getText().toString())) {
                    ToastUtils.showShortToast(SetPwdActivity.this, "请再次输入密码");
                    return;
                }
                if (!mEtResetRepassword.getText().toString().equals(mEtResetPassword.getText().toString())) {
                    ToastUtils.showShortToast(SetPwdActivity.this, "两次密码输入不一致，请重新输入");
                    return;
                }
                // This point is reached only after every check passes, so the request never
                // carries a rejected password.
                mRequest.setNewPassword(mEtResetPassword.getText().toString());
                mRequest.setPhone(phone);
                mPresenter.doSet(mRequest);
                // The dialog stays up until the presenter calls getSuccess or getFailed, and each
                // of them dismisses it.
                mProgressDialog.show();
                break;
        }
    }

    @Override
    public void getSuccess() {
        ToastUtils.showShortToast(SetPwdActivity.this, "设置成功");
        // The result is set before finish so that the launching screen receives RESULT_OK.
        setResult(RESULT_OK);
        mProgressDialog.dismiss();
        finish();
    }

    @Override
    public void getFailed(String errMsg) {
        // The fields keep their input, so the user can submit again without retyping.
        mProgressDialog.dismiss();
    }


    private void checkIsEmpty() {
        // length() counts characters left after the space filter, so a field holding only typed
        // spaces stays empty and keeps the button disabled.
        if (mEtResetPassword.length() > 0 && mEtResetRepassword.length() > 0) {
            mBtnReset.setEnabled(true);
        } else {
            mBtnReset.setEnabled(false);
        }
    }

    /**
     * 设置EditText禁止输入空格
     */
    public static void setEditTextInhibitInputSpace(EditText editText) {
        // Removes every space from an insert; returning null keeps it as typed. Pasted text such
        // as "a b" becomes "ab".
        InputFilter filter0 = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Only the inserted range is examined; the existing text in dest is never changed
                // here.
                String text = source.subSequence(start, end).toString();
                if (text.contains(" ")) {
                    return text.replace(" ", "");
                }
                return null;
            }
        };
        editText.setFilters(new InputFilter[]{filter0});
    }
}
