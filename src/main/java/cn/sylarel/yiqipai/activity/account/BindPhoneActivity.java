/*
 * Binds a phone number to the account: the user enters a phone number and an SMS code, then
 * submits. The SMS button requests a code and starts a countdown. The bind button sends the phone
 * number and code, with the stored unionid, country code, role type and client id, to the
 * presenter, and success finishes with RESULT_OK. The counting flag is set on request and cleared
 * by SmsEvent, and it decides whether text changes may reset the SMS button. The country code
 * label is filled from AccountManager and updated from CountryCodeActivity (request 105).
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
import cn.sylarel.lib.base.model.event.SmsEvent;
import cn.sylarel.lib.base.widgets.CountDownTimerButton;
import cn.sylarel.lib.base.widgets.MaterialToolBar;
import cn.sylarel.yiqipai.R;
import cn.sylarel.yiqipai.model.request.GetVerificationCodeRequest;
import cn.sylarel.yiqipai.model.request.WechatBindRequest;
import cn.sylarel.yiqipai.presenter.BindPhoneContract;
import cn.sylarel.yiqipai.presenter.BindPhonePresenter;

import com.jakewharton.rxbinding.widget.RxTextView;
import com.jakewharton.rxbinding.widget.TextViewAfterTextChangeEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.functions.Action1;

/**
 * @description 绑定手机页面
 */
public class BindPhoneActivity extends BaseActivity<BindPhonePresenter> implements BindPhoneContract.View,
        View.OnClickListener {

    private EditText mEtBindphonePhone;
    private EditText mEtBindphoneSmsverify;
    private CountDownTimerButton mGetSmsCode;
    private Button mBtnBindphone;
    private MaterialToolBar mToolBar;
    private GetVerificationCodeRequest mCodeRequest = new GetVerificationCodeRequest();
    private WechatBindRequest mRequest = new WechatBindRequest();
    /**
     * True from the moment a code is requested until SmsEvent arrives; while true, checkSmsType
     * leaves the button alone, so typing does not break a running countdown.
     */
    private boolean counting = false;
    private TextView mTvInternational;

    public static void start(Context context) {
        Intent intent = new Intent(context, BindPhoneActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected BindPhonePresenter initPresenter() {
        return new BindPhonePresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_bindphone;
    }

    @Override
    protected void assignViews() {
        mToolBar = findViewById(R.id.toolbar);
        mToolBar.setShowDivider(false);
        mEtBindphonePhone = findViewById(R.id.et_bindphone_phone);
        mEtBindphoneSmsverify = findViewById(R.id.et_bindphone_smsverify);
        mGetSmsCode = findViewById(R.id.bind_phone_get_sms_code);
        mBtnBindphone = findViewById(R.id.btn_bindphone);
        mTvInternational = findViewById(R.id.tv_bind_phone_international);
        mTvInternational.setText(AccountManager.getInstance().getInternationalCode());
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    @Override
    protected void registerListeners() {
        // Phone edits update both the SMS button state and the bind button; code edits below only
        // affect the bind button.
        RxTextView.afterTextChangeEvents(mEtBindphonePhone).subscribe(new Action1<TextViewAfterTextChangeEvent>() {
            @Override
            public void call(TextViewAfterTextChangeEvent textViewAfterTextChangeEvent) {
                checkSmsType();
                checkIsEmpty();
            }
        });
        RxTextView.afterTextChangeEvents(mEtBindphoneSmsverify).subscribe(new Action1<TextViewAfterTextChangeEvent>() {
            @Override
            public void call(TextViewAfterTextChangeEvent textViewAfterTextChangeEvent) {
                checkIsEmpty();
            }
        });
        mGetSmsCode.setOnClickListener(this);
        mBtnBindphone.setOnClickListener(this);
        mTvInternational.setOnClickListener(this);
    }

    @Override
    protected void getExtras(Bundle extras) {

    }

    @Override
    protected void doAction() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bind_phone_get_sms_code:
                if (StringUtils.isEmpty(mEtBindphonePhone.getText().toString())) {
                    ToastUtils.showShortToast(this, "请输入手机号");
                    return;
                }
                // counting is set before the countdown starts, so a phone text event during the
                // countdown cannot reset the button.
                counting = true;
                mGetSmsCode.startCountDown();
                // The country code in the request comes from AccountManager, not from the label
                // text.
                mCodeRequest.setPhone(mEtBindphonePhone.getText().toString());
                mCodeRequest.setType("1");
                mCodeRequest.setCountryCode(AccountManager.getInstance().getInternationalCode());
                mPresenter.getVerificationCode(mCodeRequest);
                break;
            case R.id.btn_bindphone:
                if (StringUtils.isEmpty(mEtBindphonePhone.getText().toString())) {
                    ToastUtils.showShortToast(this, "请输入手机号");
                    return;
                }
                if (StringUtils.isEmpty(mEtBindphoneSmsverify.getText().toString())) {
                    ToastUtils.showShortToast(this, "请输入验证码");
                    return;
                }
                mRequest.setPhone(mEtBindphonePhone.getText().toString());
                mRequest.setVerificationCode(mEtBindphoneSmsverify.getText().toString());
                // The openid field of the request is filled with the unionid kept by
                // AccountManager.
                mRequest.setOpenid(AccountManager.getInstance().getUnionid());
                mRequest.setCountryCode(AccountManager.getInstance().getInternationalCode());
                mRequest.setRoleType(AccountManager.getInstance().getCurrentAccountType().getCode());
                mRequest.setClientId(AccountManager.getInstance().getClientId());
                mPresenter.doBind(mRequest);
                // The dialog is dismissed by getSuccess or getFailed when the presenter answers.
                mProgressDialog.show();
                break;
            case R.id.tv_bind_phone_international:
                startActivityForResult(new Intent(this, CountryCodeActivity.class), 105);
                break;
            default:
                break;
        }
    }

    @Override
    public void getSuccess() {
        mProgressDialog.dismiss();
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void getFailed(String result) {
        mProgressDialog.dismiss();
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown before the base teardown so its timer does not keep running after
        // the screen is gone.
        mGetSmsCode.stopCountDown();
        super.onDestroy();
    }

    private void checkIsEmpty() {
        // The bind button is enabled only while both fields are non-empty; clearing either one
        // disables it again.
        if (mEtBindphonePhone.length() > 0 && mEtBindphoneSmsverify.length() > 0) {
            mBtnBindphone.setEnabled(true);
        } else {
            mBtnBindphone.setEnabled(false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSmsEnd(SmsEvent event) {
        counting = false;
        checkSmsType();
    }

    /**
     * Not counting: an empty phone puts the SMS button in its disabled state and a non-empty phone
     * makes it ready. While counting, neither branch runs.
     */
    private void checkSmsType() {
        if (!counting && mEtBindphonePhone.length() == 0) {
            mGetSmsCode.cantCount();
        } else if (!counting && mEtBindphonePhone.length() > 0) {
            mGetSmsCode.readyCount();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 105 is handled; null data or an empty "code" extra leaves the label
        // unchanged.
        if (requestCode == 105) {
            if (data != null && !TextUtils.isEmpty(data.getStringExtra("code"))) {
                mTvInternational.setText(data.getStringExtra("code"));
            }
        }
    }
}
