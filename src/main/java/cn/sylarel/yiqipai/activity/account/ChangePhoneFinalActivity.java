/*
 * Runs the last step of changing the account's phone number: it collects a new number and an SMS
 * code, asks the presenter for a code, and confirms through a ChangePhoneDialog before submitting
 * a ChangePhoneRequest. The submit button is enabled only while both fields hold text. The
 * dialog's continue callback validates the trimmed inputs and calls the presenter. The presenter
 * answers through changeSuccess or getVerificationFailed. Tapping the international label opens
 * CountryCodeActivity for a result. Every request reads the country code from AccountManager,
 * where that picker saves the choice.
 */
package cn.sylarel.yiqipai.activity.account;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.sylarel.android.utils.StringUtils;
import cn.sylarel.android.utils.ToastUtils;
import cn.sylarel.lib.base.BaseActivity;
import cn.sylarel.lib.base.enums.LocalUrlType;
import cn.sylarel.lib.base.manager.AccountManager;
import cn.sylarel.lib.base.manager.LocalUrlManager;
import cn.sylarel.lib.base.widgets.CountDownTimerButton;
import cn.sylarel.lib.base.widgets.MaterialToolBar;
import cn.sylarel.yiqipai.R;
import cn.sylarel.yiqipai.model.request.ChangePhoneRequest;
import cn.sylarel.yiqipai.model.request.GetVerificationCodeRequest;
import cn.sylarel.yiqipai.presenter.ChangePhoneFinalContract;
import cn.sylarel.yiqipai.presenter.ChangePhoneFinalPresenter;
import cn.sylarel.yiqipai.widget.dialog.ChangePhoneDialog;

import com.jakewharton.rxbinding.widget.RxTextView;
import com.jakewharton.rxbinding.widget.TextViewAfterTextChangeEvent;

import rx.functions.Action1;

/**
 * 更换手机号新号码Activity
 */
public class ChangePhoneFinalActivity extends BaseActivity<ChangePhoneFinalPresenter> implements ChangePhoneFinalContract.View, View.OnClickListener, ChangePhoneDialog.OnItemContinueClickListener {

    private MaterialToolBar mToolBar;
    private EditText mEtPhonechangePhone;
    private EditText mEtPhonechangeSmsverify;
    private CountDownTimerButton mGetSmsCode;
    private Button mBtnPhonechange;
    private TextView mTvInternational;
    /**
     * Created in registerListeners, so onClick and onItemContinueClick depend on that method
     * having run first.
     */
    private ChangePhoneDialog changePhoneDialog;
    /**
     * One request object is reused for every code request, and each tap overwrites its phone, type
     * and country code.
     */
    private GetVerificationCodeRequest mRequest = new GetVerificationCodeRequest();

    public static void start(Context context) {
        Intent intent = new Intent(context, ChangePhoneFinalActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected ChangePhoneFinalPresenter initPresenter() {
        return new ChangePhoneFinalPresenter();
    }

    @Override
    protected void getExtras(Bundle savedInstanceState) {

    }

    @Override
    protected void doAction() {

    }

    @Override
    protected void assignViews() {
        mToolBar = findViewById(R.id.toolbar);
        mToolBar.setShowDivider(false);
        mEtPhonechangePhone = findViewById(R.id.et_phone_change_final_phone);
        mEtPhonechangeSmsverify = findViewById(R.id.et_phone_change_final_smsverify);
        mGetSmsCode = findViewById(R.id.change_phone_final_get_sms_code);
        mBtnPhonechange = findViewById(R.id.change_phone_final_btn);
        mTvInternational = findViewById(R.id.tv_change_phone_final_international);
        mTvInternational.setText(AccountManager.getInstance().getInternationalCode());

    }

    @Override
    protected void registerListeners() {
        // Each edit to either field re-runs checkIsEmpty, so the submit button follows the current
        // contents of both fields.
        RxTextView.afterTextChangeEvents(mEtPhonechangePhone).subscribe(new Action1<TextViewAfterTextChangeEvent>() {
            @Override
            public void call(TextViewAfterTextChangeEvent textViewAfterTextChangeEvent) {
                checkIsEmpty();
            }
        });
        RxTextView.afterTextChangeEvents(mEtPhonechangeSmsverify).subscribe(new Action1<TextViewAfterTextChangeEvent>() {
            @Override
            public void call(TextViewAfterTextChangeEvent textViewAfterTextChangeEvent) {
                checkIsEmpty();
            }
        });
        mGetSmsCode.setOnClickListener(this);
        mBtnPhonechange.setOnClickListener(this);
        mTvInternational.setOnClickListener(this);
        changePhoneDialog = new ChangePhoneDialog(this);
        changePhoneDialog.setOnItemClickListener(this);
    }

    @Override
    protected boolean isRegisterEventBus() {
        return false;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_changephonefinal;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.change_phone_final_get_sms_code) {
            // Checks the raw text, so a number made only of spaces passes here, while the submit
            // path trims and rejects it.
            if (StringUtils.isEmpty(mEtPhonechangePhone.getText().toString())) {
                ToastUtils.showShortToast(this, "请输入手机号");
                return;
            }

            // The countdown starts before the request is sent; getVerificationFailed stops it so
            // the user can ask again.
            mGetSmsCode.startCountDown();

            mRequest.setPhone(StringUtils.trimString(mEtPhonechangePhone.getText()));
            mRequest.setType("5");
            // Uses the code stored in AccountManager rather than the label text; the two agree
            // after a pick because CountryCodeActivity saves its choice there.
            mRequest.setCountryCode(AccountManager.getInstance().getInternationalCode());
            mPresenter.getVerificationCode(mRequest);
        } else if (id == R.id.change_phone_final_btn) {
            // The isShow guard keeps repeated taps from showing the dialog a second time.
            if (!changePhoneDialog.isShow()) {
                changePhoneDialog.show();
            }
        } else if (id == R.id.tv_change_phone_final_international) {
            // Request code 105 is the value onActivityResult matches to update the label.
            startActivityForResult(new Intent(this, CountryCodeActivity.class), 105);
        }
    }

    @Override
    public void getVerificationFailed() {
        // Releases the countdown button and closes the progress dialog held by the base class.
        mGetSmsCode.stopCountDown();
        mProgressDialog.dismiss();
    }

    @Override
    protected void onDestroy() {
        // Stops the timer before teardown so it does not keep ticking against this activity's
        // button.
        mGetSmsCode.stopCountDown();
        super.onDestroy();
    }

    @Override
    public void changeSuccess() {
        // Shows the field text untrimmed, as it was typed.
        ToastUtils.showShortToast(this, "变更成功，请使用" + mEtPhonechangePhone.getText().toString() + "登录");
        finish();
    }


    /**
     * Span that opens the registration protocol page through LocalUrlManager when clicked.
     */
    private class TextClick extends ClickableSpan {
        public TextClick() {
        }

        @Override
        public void onClick(View widget) {
            LocalUrlManager.getInstance().openLocalUrl(ChangePhoneFinalActivity.this, LocalUrlType.registerProtocol.getKey());
        }

        //去掉下划线
        @Override
        public void updateDrawState(TextPaint ds) {
            // Without a super call, the span's default underline and link colour are not applied;
            // only dark grey is set.
            ds.setColor(Color.DKGRAY);
        }
    }


    /**
     * Compares raw lengths, so whitespace counts as content here; onItemContinueClick trims and
     * catches that case.
     */
    private void checkIsEmpty() {
        if (mEtPhonechangePhone.length() > 0 && mEtPhonechangeSmsverify.length() > 0) {
            mBtnPhonechange.setEnabled(true);
        } else {
            mBtnPhonechange.setEnabled(false);
        }
    }

    @Override
    public void onItemContinueClick() {
        // The dialog is dismissed first so it closes even when a check below returns early.
        changePhoneDialog.dismiss();
        String phone = StringUtils.trimString(mEtPhonechangePhone.getText());
        String smsCode = StringUtils.trimString(mEtPhonechangeSmsverify.getText());
        if (StringUtils.isEmpty(phone)) {
            ToastUtils.showShortToast(this, "请输入手机号");
            return;
        }
        if (StringUtils.isEmpty(smsCode)) {
            ToastUtils.showShortToast(this, "请输入验证码");
            return;
        }
        ChangePhoneRequest changePhoneRequest = new ChangePhoneRequest();
        changePhoneRequest.setNewPhone(phone);
        changePhoneRequest.setVerificationCode(smsCode);
        changePhoneRequest.setCountryCode(AccountManager.getInstance().getInternationalCode());
        // The new number and code go out together with the stored country code; success comes back
        // through changeSuccess.
        mPresenter.ChangePhone(changePhoneRequest);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The result code is not checked; the label changes only when a non-empty "code" extra
        // comes back, so a null data intent leaves it as it was.
        if (requestCode == 105 && data != null && !TextUtils.isEmpty(data.getStringExtra("code"))) {
            mTvInternational.setText(data.getStringExtra("code"));
        }
    }
}
