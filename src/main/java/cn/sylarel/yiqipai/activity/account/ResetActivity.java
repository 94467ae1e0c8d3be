/*
 * Password reset screen: it takes a phone number and SMS code from its launcher and asks for the
 * new password twice. Text-change subscriptions enable the confirm button only while both fields
 * have text, and a click validates the password and the match before handing a reset request to
 * the presenter. Success shows a toast, sets RESULT_OK and finishes; failure only hides the
 * progress dialog, so the user can retry.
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
import cn.sylarel.lib.base.manager.AccountManager;
import cn.sylarel.lib.base.utils.CommonUtil;
import cn.sylarel.lib.base.widgets.MaterialToolBar;
import cn.sylarel.lib.base.widgets.PasswordEditText;
import cn.sylarel.yiqipai.R;
import cn.sylarel.yiqipai.model.request.ResetPasswordRequest;
import cn.sylarel.yiqipai.presenter.ResetContract;
import cn.sylarel.yiqipai.presenter.ResetPresenter;

import com.jakewharton.rxbinding.widget.RxTextView;
import com.jakewharton.rxbinding.widget.TextViewAfterTextChangeEvent;

import rx.functions.Action1;

/**
 * 重置密码页面
 */
public class ResetActivity extends BaseActivity<ResetPresenter> implements ResetContract.View, View.OnClickListener {

    /**
     * Reused across attempts; onClick overwrites each field it sends before every submit.
     */
    private ResetPasswordRequest mRequest = new ResetPasswordRequest();
    private MaterialToolBar mToolBar;

    private PasswordEditText mEtResetPassword;
    private PasswordEditText mEtResetRepassword;
    private Button mBtnReset;

    /**
     * Carried in through start() and sent unchanged as the phone and verification code; this
     * screen never edits them.
     */
    private String phone;
    private String sms;

    /**
     * The extra keys "phone" and "sms" must match the ones getExtras reads.
     */
    public static void start(Context context, String phone, String sms) {
        context.startActivity(new Intent(context, ResetActivity.class).putExtra("phone", phone).putExtra("sms", sms));
    }

    @Override
    protected ResetPresenter initPresenter() {
        return new ResetPresenter();
    }

    @Override
    protected void assignViews() {
        mToolBar = findViewById(R.id.toolbar);
        mToolBar.setShowDivider(false);

        mEtResetPassword = (PasswordEditText) findViewById(R.id.et_reset_password);
        mEtResetRepassword = (PasswordEditText) findViewById(R.id.et_reset_repassword);
        mBtnReset = (Button) findViewById(R.id.btn_reset_ok);
    }

    @Override
    protected void doAction() {

    }

    @Override
    protected void registerListeners() {
        RxTextView.afterTextChangeEvents(mEtResetPassword).subscribe(new Action1<TextViewAfterTextChangeEvent>() {
            @Override
            public void call(TextViewAfterTextChangeEvent event) {
                checkIsEmpty();
            }
        });

        RxTextView.afterTextChangeEvents(mEtResetRepassword).subscribe(new Action1<TextViewAfterTextChangeEvent>() {
            @Override
            public void call(TextViewAfterTextChangeEvent event) {
                checkIsEmpty();
            }
        });
        mBtnReset.setOnClickListener(this);
        setEditTextInhibitInputSpace(mEtResetPassword);
        setEditTextInhibitInputSpace(mEtResetRepassword);
    }

    /**
     * Reads the keys written by start(); if a key is absent, getString yields null and that null
     * is what gets sent.
     */
    @Override
    protected void getExtras(Bundle bundle) {
        phone = bundle.getString("phone");
        sms = bundle.getString("sms");
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_reset;
    }

    @Override
    protected boolean isRegisterEventBus() {
        return false;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Checks stop at the first failure: empty, under 8 by StringUtils.getStringLength,
            // CommonUtil.isValidPassword, empty confirmation, then equality.
            case R.id.btn_reset_ok:
                if (StringUtils.isEmpty(mEtResetPassword.getText().toString())) {
                    ToastUtils.showShortToast(this, "请输入密码");
                    return;
                }
                if (StringUtils.getStringLength(mEtResetPassword.getText().toString()) < 8) {
                    ToastUtils.showShortToast(this, "请输入8-20位密码");
                    return;
                }
                if (!CommonUtil.isValidPassword(mEtResetPassword.getText().toString())) {
                    ToastUtils.showShortToast(mContext, "请输入符合要求的密码");
                    return;
                }
                if (StringUtils.isEmpty(mEtResetRepassword.getText().toString())) {
                    ToastUtils.showShortToast(this, "请再次输入密码");
                    return;
                }
                // An exact, case-sensitive comparison; spaces cannot cause a mismatch because both
                // fields strip them.
                if (!mEtResetRepassword.getText().toString().equals(mEtResetPassword.getText().toString())) {
                    ToastUtils.showShortToast(this, "两次密码输入不一致，请重新输入");
                    return;
                }
                mRequest.setNewPassword(mEtResetPassword.getText().toString());
                mRequest.setPhone(phone);
                mRequest.setVerificationCode(sms);
                // The country code is read from AccountManager at submit time, not passed in by
                // the launcher.
                mRequest.setCountryCode(AccountManager.getInstance().getInternationalCode());
                mPresenter.doReset(mRequest);
                mProgressDialog.show();
                break;
        }
    }

    /**
     * RESULT_OK reaches a caller only if that caller started this screen for a result; start()
     * uses plain startActivity.
     */
    @Override
    public void getSuccess() {
        ToastUtils.showShortToast(this, "重置成功");
        mProgressDialog.dismiss();
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void getFailed(String msg) {
        mProgressDialog.dismiss();
    }

    /**
     * Enables the button once both fields are non-empty; whether they match is checked only on
     * click.
     */
    private void checkIsEmpty() {
        if (mEtResetPassword.length() > 0 && mEtResetRepassword.length() > 0) {
            mBtnReset.setEnabled(true);
        } else {
            mBtnReset.setEnabled(false);
        }
    }

    // 禁止EditText 输入空格
    public static void setEditTextInhibitInputSpace(EditText editText){
        // Works as in RegisterActivity: only U+0020 is dropped, and returning the stripped text
        // replaces the inserted range.
        InputFilter filter = new InputFilter() {

            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Removes every space from the insertion. Returning null keeps the input.
                String text = source.subSequence(start, end).toString();
                if (text.contains(" ")) return text.replace(" ", "");
                return null;
            }
        };

        // Replaces the whole filter array of the field.
        editText.setFilters(new InputFilter[]{filter});
    }

}
