/*
 * Checks identity before a phone change: it shows the account's current number, requests an SMS
 * code for it, and sends that code for checking. The number is filled from AccountManager, with a
 * separate path for one account type. Both field listeners gate the next button. checkSuccess
 * opens ChangePhoneFinalActivity and closes this screen, so going back from the next step skips
 * this check. The country label is set from the same picker flow as the next screen.
 */
package cn.sylarel.yiqipai.activity.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.sylarel.android.utils.StringUtils;
import cn.sylarel.android.utils.ToastUtils;
import cn.sylarel.lib.base.BaseActivity;
import cn.sylarel.lib.base.manager.AccountManager;
import cn.sylarel.lib.base.widgets.CountDownTimerButton;
import cn.sylarel.lib.base.widgets.MaterialToolBar;
import cn.sylarel.yiqipai.R;
import cn.sylarel.yiqipai.model.request.CheckVerificationCodeRequest;
import cn.sylarel.yiqipai.model.request.GetVerificationCodeRequest;
import cn.sylarel.yiqipai.presenter.ChangePhoneReadyContract;
import cn.sylarel.yiqipai.presenter.ChangePhoneReadyPresenter;

import com.jakewharton.rxbinding.widget.RxTextView;
import com.jakewharton.rxbinding.widget.TextViewAfterTextChangeEvent;

import rx.functions.Action1;

/**
 * 检查身份activity
 */
public class ChangePhoneReadyActivity extends BaseActivity<ChangePhoneReadyPresenter> implements ChangePhoneReadyContract.View, View.OnClickListener {

    private MaterialToolBar mToolBar;
    /**
     * A TextView rather than an EditText, filled from the stored account in assignViews.
     */
    private TextView mEtPhonechangePhone;
    private EditText mEtPhonechangeSmsverify;
    private CountDownTimerButton mGetSmsCode;
    private Button mBtnNext;
    private TextView mTvInternational;
    /**
     * Reused for every code request; each tap rewrites all three fields.
     */
    private GetVerificationCodeRequest mRequest = new GetVerificationCodeRequest();

    public static void start(Context context) {
        Intent intent = new Intent(context, ChangePhoneReadyActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected ChangePhoneReadyPresenter initPresenter() {
        return new ChangePhoneReadyPresenter();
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
        mEtPhonechangePhone = findViewById(R.id.et_phone_change_phone);
        mEtPhonechangeSmsverify = findViewById(R.id.et_phone_change_smsverify);
        mGetSmsCode = findViewById(R.id.change_phone_get_sms_code);
        mBtnNext = findViewById(R.id.change_phone_btn_next);
        mTvInternational = findViewById(R.id.tv_change_phone_international);
        mTvInternational.setText(AccountManager.getInstance().getInternationalCode());
        // Account type code "2" takes the buyer info path, and every other type uses the user info
        // phone as stored.
        if (AccountManager.getInstance().getCurrentAccountType().getCode().equals("2")) {
            // Drops as many leading characters as the international code has, then trims. For
            // example, code "+86" (3 chars) turns "+86 123" into " 123" and then "123". The stored
            // phone must be at least that long.
            String number = AccountManager.getInstance().getBuyerInfo().getPhone().substring(AccountManager.getInstance().getInternationalCode().length());
            mEtPhonechangePhone.setText(StringUtils.trimString(number));
        } else {
            mEtPhonechangePhone.setText(AccountManager.getInstance().getUserInfo().getPhone());
        }
    }

    @Override
    protected void registerListeners() {
        // Both subscriptions re-run checkIsEmpty, so the next button needs the shown number and a
        // typed code.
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
        mBtnNext.setOnClickListener(this);
        mTvInternational.setOnClickListener(this);
    }

    @Override
    protected boolean isRegisterEventBus() {
        return false;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_changephone;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.change_phone_get_sms_code) {
            if (StringUtils.isEmpty(mEtPhonechangePhone.getText().toString())) {
                ToastUtils.showShortToast(this, "请输入手机号");
                return;
            }

            // The countdown runs until getVerificationFailed or onDestroy stops it.
            mGetSmsCode.startCountDown();

            // Sends the shown text untrimmed, while the next-button path trims it.
            mRequest.setPhone(mEtPhonechangePhone.getText().toString());
            mRequest.setType("5");
            mRequest.setCountryCode(AccountManager.getInstance().getInternationalCode());
            mPresenter.getVerificationCode(mRequest);
        } else if (id == R.id.change_phone_btn_next) {
            // Both values are trimmed before the empty checks, so blank input is stopped here with
            // a toast.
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
            CheckVerificationCodeRequest request = new CheckVerificationCodeRequest();
            request.setPhone(phone);
            request.setVerificationCode(smsCode);
            request.setCountryCode(AccountManager.getInstance().getInternationalCode());
            // The presenter reports a passed check through checkSuccess.
            mPresenter.checkVerificationCode(request);

        } else if (id == R.id.tv_change_phone_international) {
            startActivityForResult(new Intent(this, CountryCodeActivity.class), 105);
        }
    }

    @Override
    public void getVerificationFailed() {
        mGetSmsCode.stopCountDown();
        mProgressDialog.dismiss();
    }

    @Override
    public void checkSuccess() {
        ChangePhoneFinalActivity.start(ChangePhoneReadyActivity.this);
        // Finishing here removes this screen from the back stack once the next step is open.
        finish();
    }

    @Override
    protected void onDestroy() {
        mGetSmsCode.stopCountDown();
        super.onDestroy();
    }

    private void checkIsEmpty() {
        // Raw lengths, so whitespace in the code field enables the button; the trimmed checks in
        // onClick still reject it.
        if (mEtPhonechangePhone.length() > 0 && mEtPhonechangeSmsverify.length() > 0) {
            mBtnNext.setEnabled(true);
        } else {
            mBtnNext.setEnabled(false);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the label changes; requests keep reading the code that CountryCodeActivity saved in
        // AccountManager.
        if (requestCode == 105 && data != null && !TextUtils.isEmpty(data.getStringExtra("code"))) {
            mTvInternational.setText(data.getStringExtra("code"));
        }
    }
}
