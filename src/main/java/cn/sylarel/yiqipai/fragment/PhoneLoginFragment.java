/*
 * Drives a phone-number and SMS-code login screen whose network work is delegated to
 * PhoneLoginPresenter, with results arriving through the PhoneLoginContract.View callbacks.
 * Text-change subscriptions keep the login button enabled only while both fields hold text, and
 * the code button starts a countdown and asks the presenter to send a code. After login succeeds,
 * a new user is offered a dialog to enter an invite code or skip it. Every successful path then
 * runs the privacy-agreement check, which ends by finishing the host activity. A country-code
 * picker started for result 105 updates the label shown beside the phone field.
 */
package cn.sylarel.yiqipai.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.sylarel.android.utils.StringUtils;
import cn.sylarel.android.utils.ToastUtils;
import cn.sylarel.lib.base.BaseFragment;
import cn.sylarel.lib.base.manager.AccountManager;
import cn.sylarel.lib.base.model.event.LoginSuccessEvent;
import cn.sylarel.lib.base.utils.KeyboardUtils;
import cn.sylarel.lib.base.utils.Routers;
import cn.sylarel.lib.base.widgets.CountDownTimerButton;
import cn.sylarel.yiqipai.R;
import cn.sylarel.yiqipai.activity.account.CountryCodeActivity;
import cn.sylarel.yiqipai.interfaces.OnLoginCheckListener;
import cn.sylarel.yiqipai.model.request.GetVerificationCodeRequest;
import cn.sylarel.yiqipai.presenter.PhoneLoginContract;
import cn.sylarel.yiqipai.presenter.PhoneLoginPresenter;
import cn.sylarel.yiqipai.widget.dialog.LoginNewUserDialogFragment;

import com.jakewharton.rxbinding.widget.RxTextView;
import com.jakewharton.rxbinding.widget.TextViewAfterTextChangeEvent;

import org.greenrobot.eventbus.EventBus;

import rx.functions.Action1;

public class PhoneLoginFragment extends BaseFragment<PhoneLoginPresenter> implements PhoneLoginContract.View {
    private EditText mEtPhoneloginPhone;
    private EditText mEtPhoneloginSmsverify;
    private CountDownTimerButton mGetSmsCode;
    private Button mBtnPhonelogin;
    /**
     * One request object is reused for every code request; its phone, type and country code are
     * overwritten on each tap.
     */
    private GetVerificationCodeRequest mRequest = new GetVerificationCodeRequest();
    /**
     * Built in assignViews, but its listener is attached in registerListeners, so that method
     * relies on assignViews having run first.
     */
    private LoginNewUserDialogFragment mLoginNewUserDialog;
    private TextView mTvInternational;


    /**
     * Returning false means this fragment does not subscribe to events; it only posts
     * LoginSuccessEvent.
     */
    @Override
    protected boolean isRegisterEventBus() {
        return false;
    }

    public static PhoneLoginFragment newInstance() {
        return new PhoneLoginFragment();
    }


    @Override
    protected PhoneLoginPresenter initPresenter() {
        return new PhoneLoginPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_phone_login;
    }

    @Override
    protected void assignViews(View view) {
        mEtPhoneloginPhone = view.findViewById(R.id.et_phone_login_phone);
        mEtPhoneloginSmsverify = view.findViewById(R.id.et_phone_login_smsverify);
        mGetSmsCode = view.findViewById(R.id.phone_login_get_sms_code);
        mBtnPhonelogin = view.findViewById(R.id.btn_phone_login);
        mTvInternational = view.findViewById(R.id.tv_phone_login_international);
        mTvInternational.setText(AccountManager.getInstance().getInternationalCode());
        mLoginNewUserDialog = LoginNewUserDialogFragment.newInstance();
    }

    @Override
    protected void getExtras(Bundle extras) {

    }

    /**
     * Checks run in order: phone, then code, then the host's veto. Any failure stops before the
     * presenter is called.
     */
    public void doLogin() {
        if (mActivity != null) {
            KeyboardUtils.hideSoftInputMethod(mActivity);
        }
        // Input is trimmed here, but checkIsEmpty uses raw lengths, so whitespace-only input can
        // enable the button and still be rejected here.
        String phone = StringUtils.trimString(mEtPhoneloginPhone.getText());
        String code = StringUtils.trimString(mEtPhoneloginSmsverify.getText());
        if (StringUtils.isEmpty(phone)) {
            ToastUtils.showShortToast(mContext, "请输入手机号");
            return;
        }
        if (StringUtils.isEmpty(code)) {
            ToastUtils.showShortToast(mContext, "请输入验证码");
            return;
        }
        // A host that does not implement OnLoginCheckListener never blocks login; one that does
        // can veto it by returning false.
        if (getActivity() instanceof OnLoginCheckListener) {
            if (!((OnLoginCheckListener) getActivity()).onLoginCheckClick())
                return;
        }
        mPresenter.loginByChapter(phone, code);
    }

    @Override
    protected void doAction() {

    }

    @Override
    protected void registerListeners() {
        // Both fields feed checkIsEmpty, so any edit to either one recomputes the button's enabled
        // state.
        RxTextView.afterTextChangeEvents(mEtPhoneloginPhone).subscribe(new Action1<TextViewAfterTextChangeEvent>() {
            @Override
            public void call(TextViewAfterTextChangeEvent event) {
                checkIsEmpty();
            }
        });
        RxTextView.afterTextChangeEvents(mEtPhoneloginSmsverify).subscribe(new Action1<TextViewAfterTextChangeEvent>() {
            @Override
            public void call(TextViewAfterTextChangeEvent event) {
                checkIsEmpty();
            }
        });
        mGetSmsCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StringUtils.isEmpty(mEtPhoneloginPhone.getText().toString())) {
                    ToastUtils.showShortToast(mContext, "请输入手机号");
                    return;
                }
                // The countdown starts before the request is sent; getVerificationFailed stops it
                // so the user can ask again.
                mGetSmsCode.startCountDown();

                mRequest.setPhone(mEtPhoneloginPhone.getText().toString());
                mRequest.setType("3");
                // The country code sent comes from AccountManager, not from the text currently
                // shown in mTvInternational.
                mRequest.setCountryCode(AccountManager.getInstance().getInternationalCode());
                mPresenter.getVerificationCode(mRequest);
            }
        });
        mBtnPhonelogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doLogin();
            }
        });
        mTvInternational.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, CountryCodeActivity.class);
                // Request code 105 must match the value checked in onActivityResult.
                startActivityForResult(intent, 105);
            }
        });
        mLoginNewUserDialog.setOnConfirmClickListener(new LoginNewUserDialogFragment.OnConfirmClickListener() {
            @Override
            public void onConfirm(boolean isSkip, String inviteCode) {
                // Skipping goes straight to the privacy check. Submitting an invite code reaches
                // that same check through addUserInviteCodeSuccess.
                if (isSkip) {
                    mPresenter.getUcPrivacyAgreementCheck();
                } else {
                    mPresenter.addUserInviteCode(inviteCode);
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        // Stops the running countdown before the view and its button are torn down.
        mGetSmsCode.stopCountDown();
        super.onDestroyView();
    }

    /**
     * 展示登录结果
     */
    @Override
    public void loginSuccess(String login) {
        // The event is posted for both new and returning users, before the branch below.
        EventBus.getDefault().post(new LoginSuccessEvent());
        // Only this exact result string marks a new user; any other value, including null, goes
        // directly to the privacy check.
        if ("PHONE_LOGIN_IS_NEW_USER".equals(login)) {
            mLoginNewUserDialog.show(getChildFragmentManager(), "PhoneLoginActivity");
        } else {
            mPresenter.getUcPrivacyAgreementCheck();
        }
    }

    /**
     * 展示新隐私协议检测结果
     */
    @Override
    public void showUcPrivacyAgreementCheck(boolean result) {
        // Both outcomes finish the activity. A false result first opens the privacy-policy route
        // so the user can review the new agreement.
        if (result) {
            ToastUtils.showShortToast(mContext, "登录成功");
            getActivity().finish();
        } else {
            Routers.open("sylarel://webPrivacyPolicy", mContext);
            getActivity().finish();
        }
    }

    @Override
    public void showUcPrivacyAgreementError() {
        // A failed privacy check is treated like a passed one: the login stands and the activity
        // closes.
        ToastUtils.showShortToast(mContext, "登录成功");
        getActivity().finish();
    }

    @Override
    public void loginFailed(String message) {

    }

    @Override
    public void getVerificationFailed() {
        mGetSmsCode.stopCountDown();
        // Also dismisses the base class's progress dialog.
        mProgressDialog.dismiss();
    }

    /**
     * 添加邀请码回调
     */
    @Override
    public void addUserInviteCodeSuccess() {
        // dismissAllowingStateLoss lets this callback close the dialog even after the fragment's
        // state has been saved.
        mLoginNewUserDialog.dismissAllowingStateLoss();
        mPresenter.getUcPrivacyAgreementCheck();
    }

    private void checkIsEmpty() {
        // Raw lengths are used, so whitespace counts as content here.
        if (mEtPhoneloginPhone.length() > 0 && mEtPhoneloginSmsverify.length() > 0) {
            mBtnPhonelogin.setEnabled(true);
        } else {
            mBtnPhonelogin.setEnabled(false);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 105) {
            // Only request 105 with a non-empty "code" extra changes the label. A cancelled
            // picker, which gives null data, leaves it unchanged.
            if (data != null && !TextUtils.isEmpty(data.getStringExtra("code"))) {
                mTvInternational.setText(data.getStringExtra("code"));
            }
        }
    }
}
