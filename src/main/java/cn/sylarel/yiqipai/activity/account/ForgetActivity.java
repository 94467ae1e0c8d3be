/*
 * Runs the "forgot password" phone step: the user enters a phone number, asks for an SMS code and
 * then submits phone plus code for checking. Clicks build GetVerificationCodeRequest or
 * CheckVerificationCodeRequest objects and hand them to ForgetPresenter, which reports back
 * through getSuccess, getFailed or getVerifiFailed. The countdown button is started before the
 * code request is sent, and it is stopped on getVerifiFailed and in onDestroy. On a successful
 * check the entered phone and code are forwarded to ResetActivity and this screen finishes. A
 * country-code picker is opened for a result and only updates the label shown next to the phone
 * field.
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
import cn.sylarel.yiqipai.presenter.ForgetContract;
import cn.sylarel.yiqipai.presenter.ForgetPresenter;

import com.jakewharton.rxbinding.widget.RxTextView;
import com.jakewharton.rxbinding.widget.TextViewAfterTextChangeEvent;

import rx.functions.Action1;

public class ForgetActivity extends BaseActivity<ForgetPresenter> implements ForgetContract.View, View.OnClickListener {

    private MaterialToolBar mToolBar;
    /**
     * Reused for every "get code" click; each click overwrites its phone, type and country code
     * before sending, so no value from an earlier click survives.
     */
    private GetVerificationCodeRequest mRequest = new GetVerificationCodeRequest();

    private EditText mEtForgetPhone;
    private EditText mEtForgetSmsverify;
    private CountDownTimerButton mGetSmsCode;
    private Button mBtnForgetnext;
    private TextView mTvInternational;

    public static void start(Context context) {
        Intent intent = new Intent(context, ForgetActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected ForgetPresenter initPresenter() {
        return new ForgetPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_forget;
    }

    @Override
    protected boolean isRegisterEventBus() {
        return false;
    }

    @Override
    protected void getExtras(Bundle extras) {

    }

    @Override
    protected void assignViews() {
        mToolBar = findViewById(R.id.toolbar);
        mToolBar.setShowDivider(false);

        mEtForgetPhone = findViewById(R.id.et_forget_phone);
        mEtForgetSmsverify = findViewById(R.id.et_forget_smsverify);
        mGetSmsCode = findViewById(R.id.forget_get_sms_code);
        mBtnForgetnext = findViewById(R.id.btn_forgetnext);
        mTvInternational = findViewById(R.id.tv_forget_international);
        // The label starts from the country code stored in AccountManager, which is also the value
        // put into both requests below.
        mTvInternational.setText(AccountManager.getInstance().getInternationalCode());
    }

    @Override
    protected void registerListeners() {
        mGetSmsCode.setOnClickListener(this);

        // Both text watchers call checkIsEmpty after every edit, so the "next" button's enabled
        // state always follows the current contents of both fields.
        RxTextView.afterTextChangeEvents(mEtForgetPhone)
                .subscribe(new Action1<TextViewAfterTextChangeEvent>() {
                    @Override
                    public void call(TextViewAfterTextChangeEvent afterTextChangeEvent) {
                        checkIsEmpty();
                    }
                });

        RxTextView.afterTextChangeEvents(mEtForgetSmsverify)
                .subscribe(new Action1<TextViewAfterTextChangeEvent>() {
                    @Override
                    public void call(TextViewAfterTextChangeEvent afterTextChangeEvent) {
                        checkIsEmpty();
                    }
                });

        mBtnForgetnext.setOnClickListener(this);
        mTvInternational.setOnClickListener(this);
    }

    @Override
    protected void doAction() {

    }

    @Override
    public void onClick(View view) {
        int i = view.getId();
        // Dispatches on the clicked view's id; the three ids match the listeners set in
        // registerListeners.
        if (i == R.id.forget_get_sms_code) {
            //获取验证码
            if (StringUtils.isEmpty(mEtForgetPhone.getText().toString())) {
                ToastUtils.showShortToast(this, "请输入手机号");
                return;
            }
            // The countdown starts before the request is sent, so a second tap cannot fire another
            // request while the first is pending; getVerifiFailed stops it again.
            mGetSmsCode.startCountDown();
            mRequest.setPhone(mEtForgetPhone.getText().toString());
            mRequest.setType("0");
            mRequest.setCountryCode(AccountManager.getInstance().getInternationalCode());
            mPresenter.getVerificationCode(mRequest);

        } else if (i == R.id.btn_forgetnext) {
            //下一步
            if (StringUtils.isEmpty(mEtForgetPhone.getText().toString())) {
                ToastUtils.showShortToast(this, "请输入手机号");
                return;
            }
            if (StringUtils.isEmpty(mEtForgetSmsverify.getText().toString())) {
                ToastUtils.showShortToast(this, "请输入验证码");
                return;
            }
            CheckVerificationCodeRequest request = new CheckVerificationCodeRequest();
            request.setPhone(mEtForgetPhone.getText().toString());
            request.setType("0");
            request.setVerificationCode(mEtForgetSmsverify.getText().toString());
            request.setCountryCode(AccountManager.getInstance().getInternationalCode());
            mPresenter.checkVerificationCode(request);

        } else if (i == R.id.tv_forget_international) {
            Intent intent = new Intent(ForgetActivity.this, CountryCodeActivity.class);
            // 105 is the request code matched in onActivityResult; any other request code is
            // ignored there.
            startActivityForResult(intent, 105);

        }
    }

    @Override
    public void getSuccess() {
        Intent intent = new Intent(ForgetActivity.this, ResetActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("phone", mEtForgetPhone.getText().toString());
        bundle.putString("sms", mEtForgetSmsverify.getText().toString());
        intent.putExtras(bundle);
        startActivity(intent);
        finish();
    }

    @Override
    public void getFailed() {
        mProgressDialog.dismiss();
    }

    @Override
    public void getVerifiFailed() {
        // Unlike getFailed, this also stops the countdown started in onClick, besides closing the
        // progress dialog.
        mGetSmsCode.stopCountDown();
        mProgressDialog.dismiss();
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown before the activity is torn down so the timer does not keep running
        // against a destroyed screen.
        mGetSmsCode.stopCountDown();
        super.onDestroy();
    }

    /**
     * 检查手机号和验证码是否为空，以决定是否激活下一步按钮
     */
    private void checkIsEmpty() {
        // Enables the button only when both fields hold at least one character; for example, phone
        // "138" with an empty code field leaves it disabled.
        if (mEtForgetPhone.length() > 0 && mEtForgetSmsverify.length() > 0) {
            mBtnForgetnext.setEnabled(true);
        } else {
            mBtnForgetnext.setEnabled(false);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 105:
                // The label changes only when the picker returned an intent with a non-empty
                // "code" extra; a cancelled pick (null data) keeps the old label.
                if (data != null && !TextUtils.isEmpty(data.getStringExtra("code"))) {
                    mTvInternational.setText(data.getStringExtra("code"));
                }
                break;
            default:
                break;
        }
    }


}
