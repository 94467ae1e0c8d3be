/*
 * Registration screen: it collects phone, SMS code, password and nickname, asks the presenter for
 * a code, and submits a registration request, finishing with RESULT_OK when the presenter reports
 * success. Text-change subscriptions keep the register button enabled only while phone, code and
 * password are all non-empty. The counting flag is set when a countdown starts and cleared by a
 * failed code request or an SmsEvent; while it is set, phone edits cannot reset the code button.
 * Registering with the agreement box unticked shakes the agreement row and opens a consent dialog,
 * whose agree button ticks the box and retries.
 */
package cn.sylarel.yiqipai.activity.account;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sylarel.android.utils.StringUtils;
import cn.sylarel.android.utils.ToastUtils;
import cn.sylarel.lib.base.BaseActivity;
import cn.sylarel.lib.base.enums.LocalUrlType;
import cn.sylarel.lib.base.manager.AccountManager;
import cn.sylarel.lib.base.manager.LocalUrlManager;
import cn.sylarel.lib.base.model.event.SmsEvent;
import cn.sylarel.lib.base.utils.CommonUtil;
import cn.sylarel.lib.base.utils.KeyboardUtils;
import cn.sylarel.lib.base.views.CustomTipsDialog;
import cn.sylarel.lib.base.widgets.CountDownTimerButton;
import cn.sylarel.lib.base.widgets.MaterialToolBar;
import cn.sylarel.lib.base.widgets.PasswordEditText;
import cn.sylarel.yiqipai.R;
import cn.sylarel.yiqipai.model.request.GetVerificationCodeRequest;
import cn.sylarel.yiqipai.model.request.RegisterRequest;
import cn.sylarel.yiqipai.presenter.RegisterContract;
import cn.sylarel.yiqipai.presenter.RegisterPresenter;

import com.jakewharton.rxbinding.widget.RxTextView;
import com.jakewharton.rxbinding.widget.TextViewAfterTextChangeEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.functions.Action1;

/**
 * 注册页面
 */
public class RegisterActivity extends BaseActivity<RegisterPresenter> implements RegisterContract.View,
        View.OnClickListener {

    /**
     * Request code for launching CountryCodeActivity; onActivityResult matches on it to pick up
     * the chosen country code.
     */
    private static final int REQ_CHANGE_COUNTRY = 105;

    private EditText mEtRegisterPhone;
    private EditText mEtRegisterSmsverify;
    private CountDownTimerButton mGetSmsCode;
    private PasswordEditText mEtRegisterPassword;
    private Button mBtnRigister;
    private EditText mEtNickName;
    private TextView mTvRegisterNegotiate;
    private TextView mTvInternational;

    /**
     * Reused for every registration attempt; doRegister overwrites each field it sends before
     * every submit, so values from a failed attempt are replaced.
     */
    private RegisterRequest mRequest = new RegisterRequest();
    /**
     * Reused for every code request; onClick sets phone, type and country code again each time
     * before sending.
     */
    private GetVerificationCodeRequest mCodeRequest = new GetVerificationCodeRequest();

    private MaterialToolBar mToolBar;
    /**
     * True from the moment a countdown starts until the code request fails or an SmsEvent arrives;
     * while true, checkSmsType leaves the code button untouched.
     */
    private boolean counting = false;
    private RelativeLayout rlRegisterNegotiateAll;
    private CheckBox mCbRegisterCheckbtn;

    public static void start(Context context) {
        context.startActivity(new Intent(context, RegisterActivity.class));
    }


    @Override
    protected RegisterPresenter initPresenter() {
        return new RegisterPresenter();
    }

    /**
     * Binds the views, then shows the stored international code and builds the agreement line;
     * handleRulesDisplay must run after mTvRegisterNegotiate is found, or it would dereference
     * null.
     */
    @Override
    protected void assignViews() {
        mToolBar = findViewById(R.id.toolbar);
        mToolBar.setShowDivider(false);

        mEtRegisterPhone = (EditText) findViewById(R.id.et_register_phone);
        mEtRegisterSmsverify = (EditText) findViewById(R.id.et_register_smsverify);
        mGetSmsCode = (CountDownTimerButton) findViewById(R.id.register_get_sms_code);
        mEtRegisterPassword = (PasswordEditText) findViewById(R.id.et_register_password);
        mBtnRigister = (Button) findViewById(R.id.btn_register);
        mTvInternational = findViewById(R.id.tv_register_international);

        mEtNickName = findViewById(R.id.et_register_nickname);

        rlRegisterNegotiateAll = findViewById(R.id.rl_register_negotiate_all);
        mCbRegisterCheckbtn = (CheckBox) findViewById(R.id.cb_register_checkbtn);
        mTvRegisterNegotiate = (TextView) findViewById(R.id.tv_register_negotiate);
        mTvInternational.setText(AccountManager.getInstance().getInternationalCode());
        handleRulesDisplay();
    }

    /**
     * 添加规则显示点击变色
     */
    private void handleResponseDisplay(TextView dealMsg) {
        // The span offsets below assume this exact 38-character text: 《 at index 21 opens the
        // service agreement title and its 》 sits at 31, so [21,32) covers it, and 《隐私政策》 occupies
        // [32,38). Any edit to the text means recomputing these offsets.
        SpannableString spanableInfo = new SpannableString("为了更好的保障您的合法权益，请您阅读并同意《义企拍用户服务协议》《隐私政策》");
        final View.OnClickListener ruleClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LocalUrlManager.getInstance().openLocalUrl(mContext, LocalUrlType.registerProtocol.getKey());
            }
        };


        final View.OnClickListener disputeHandleClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LocalUrlManager.getInstance().openLocalUrl(mContext, LocalUrlType.privacyAgreement.getKey());
            }
        };
        // Both clickable spans draw in the paint's link colour without underline and forward taps
        // to the listeners above.
        spanableInfo.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                ruleClickListener.onClick(view);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(ds.linkColor);
                ds.setUnderlineText(false);
            }
        }, 21, 32, Spannable.SPAN_INCLUSIVE_EXCLUSIVE); //设置部分点击

        spanableInfo.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                disputeHandleClickListener.onClick(view);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(ds.linkColor);
                ds.setUnderlineText(false);
            }
        }, 32, 38, Spannable.SPAN_INCLUSIVE_EXCLUSIVE); //设置部分点击

        // One colour span covers both titles, from index 21 to the end at 38.
        spanableInfo.setSpan(new ForegroundColorSpan(Color.parseColor("#FA3E3D")), 21, 38, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        dealMsg.setText(spanableInfo);
        // LinkMovementMethod is what dispatches taps to ClickableSpan; without it the text renders
        // but the links do nothing.
        dealMsg.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Consent dialog opened by doRegister when the agreement box is unticked. Agreeing ticks the
     * box and calls doRegister again, which then passes the checkbox test and submits if the other
     * fields are still valid; disagreeing only dismisses the dialog.
     */
    public void shwoResponse() {
        CustomTipsDialog orderStatusTipsDialog = new CustomTipsDialog(this, R.layout.dialog_login_tisp);
        TextView dealMsg = (TextView) orderStatusTipsDialog.getView(R.id.tv_right);
        dealMsg.setText("同意");
        TextView dealMsgs = (TextView) orderStatusTipsDialog.getView(R.id.tv_left);
        dealMsgs.setText("不同意");
        TextView dealcontent = (TextView) orderStatusTipsDialog.getView(R.id.tv_content);
        handleResponseDisplay(dealcontent);
        orderStatusTipsDialog.setONclickListener(R.id.tv_right, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The box must be ticked before doRegister runs, or the retry would hit the
                // unchecked branch again and open a second dialog.
                mCbRegisterCheckbtn.setChecked(true);
                doRegister();
                orderStatusTipsDialog.dismiss();
            }
        });
        orderStatusTipsDialog.setONclickListener(R.id.tv_left, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                orderStatusTipsDialog.dismiss();
            }
        });
        orderStatusTipsDialog.show();
    }

    @Override
    protected void registerListeners() {
        // Phone edits also refresh the code button through checkSmsType: cantCount when the field
        // is emptied and readyCount when it has text, unless a countdown is running.
        RxTextView.afterTextChangeEvents(mEtRegisterPhone).subscribe(new Action1<TextViewAfterTextChangeEvent>() {
            @Override
            public void call(TextViewAfterTextChangeEvent event) {
                checkSmsType();
                checkIsEmpty();
            }
        });
        RxTextView.afterTextChangeEvents(mEtRegisterPhone).subscribe(new Action1<TextViewAfterTextChangeEvent>() {
            @Override
            public void call(TextViewAfterTextChangeEvent event) {
                checkIsEmpty();
            }
        });
        RxTextView.afterTextChangeEvents(mEtRegisterSmsverify).subscribe(new Action1<TextViewAfterTextChangeEvent>() {
            @Override
            public void call(TextViewAfterTextChangeEvent event) {
                checkIsEmpty();
            }
        });
        RxTextView.afterTextChangeEvents(mEtRegisterPassword).subscribe(new Action1<TextViewAfterTextChangeEvent>() {
            @Override
            public void call(TextViewAfterTextChangeEvent event) {
                checkIsEmpty();
            }
        });
        // Strips spaces from the password as it is typed or pasted.
        setEditTextInhibitInputSpace(mEtRegisterPassword);
        mGetSmsCode.setOnClickListener(this);
        mBtnRigister.setOnClickListener(this);
        mTvInternational.setOnClickListener(this);
    }


    @Override
    protected void doAction() {

    }

    @Override
    protected void getExtras(Bundle bundle) {

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_register;
    }


    /**
     * Handles taps on the code button, the register button and the country code label.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.register_get_sms_code:
                if (StringUtils.isEmpty(mEtRegisterPhone.getText().toString())) {
                    ToastUtils.showShortToast(this, "请输入手机号");
                    return;
                }
                // The countdown and the counting flag start before the request returns;
                // getVerificationFailed undoes both if the presenter reports a failure.
                mGetSmsCode.startCountDown();
                counting = true;
                mCodeRequest.setPhone(mEtRegisterPhone.getText().toString());
                mCodeRequest.setType("2");
                mCodeRequest.setCountryCode(AccountManager.getInstance().getInternationalCode());
                mPresenter.getVerificationCode(mCodeRequest);
                break;
            case R.id.btn_register:
                doRegister();
                break;

            case R.id.tv_register_international:
                startActivityForResult(new Intent(RegisterActivity.this, CountryCodeActivity.class), REQ_CHANGE_COUNTRY);
                break;
        }
    }

    /**
     * Validates in a fixed order and stops at the first problem with a toast: phone non-empty,
     * password at least 8 characters, CommonUtil.isValidPassword, code non-empty, then the
     * agreement box. Only when all of these pass is the request filled in and sent, with the
     * progress dialog shown until getSuccess or getFailed dismisses it.
     */
    public void doRegister() {
        // The keyboard is hidden only when the activity reference is set.
        if (mActivity != null) {
            KeyboardUtils.hideSoftInputMethod(mActivity);
        }
        if (StringUtils.isEmpty(mEtRegisterPhone.getText().toString())) {
            ToastUtils.showShortToast(this, "请输入手机号");
            return;
        }
        // Only the lower length bound is tested here: a 7-character password stops at this toast,
        // while an 8-character one goes on to isValidPassword.
        if (mEtRegisterPassword.getText().toString().length() < 8) {
            ToastUtils.showShortToast(this, "请输入8-20位的密码");
            return;
        }
        if (!CommonUtil.isValidPassword(mEtRegisterPassword.getText().toString())) {
            ToastUtils.showShortToast(mContext, "请输入符合要求的密码");
            return;
        }
        if (StringUtils.isEmpty(mEtRegisterSmsverify.getText().toString())) {
            ToastUtils.showShortToast(this, "请输入验证码");
            return;
        }
        // With the agreement unticked, the row shakes to draw attention and the consent dialog
        // opens instead of a submit.
        if (!mCbRegisterCheckbtn.isChecked()) {
            rlRegisterNegotiateAll.startAnimation(shakeAnimation(3));
            shwoResponse();
            return;
        }
        mRequest.setPhone(mEtRegisterPhone.getText().toString());
        mRequest.setPassword(mEtRegisterPassword.getText().toString());
        mRequest.setVerificationCode(mEtRegisterSmsverify.getText().toString());
        // Sent as an empty string on every attempt.
        mRequest.setInvitationCode("");
        mRequest.setNickname(mEtNickName.getText().toString());
        // The role type is the code of the account type currently held by AccountManager.
        mRequest.setRoleType(AccountManager.getInstance().getCurrentAccountType().getCode());
        mRequest.setCountryCode(AccountManager.getInstance().getInternationalCode());
        mPresenter.doRegister(mRequest);
        // The dialog is shown after the request is handed to the presenter; getSuccess, getFailed
        // and getVerificationFailed each dismiss it.
        mProgressDialog.show();
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    @Override
    protected void onDestroy() {
        // The countdown is stopped before super.onDestroy, so the timer button stops ticking once
        // the activity is gone.
        mGetSmsCode.stopCountDown();
        super.onDestroy();
    }

    @Override
    public void getSuccess() {
        ToastUtils.showShortToast(this, "注册成功");
        mProgressDialog.dismiss();
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Only hides the progress dialog; msg is not shown here.
     */
    @Override
    public void getFailed(String msg) {
        mProgressDialog.dismiss();
    }

    /**
     * Stopping the countdown lets the user request a new code at once, and clearing counting lets
     * checkSmsType drive the button again on the next phone edit.
     */
    @Override
    public void getVerificationFailed() {
        mGetSmsCode.stopCountDown();
        counting = false;
        mProgressDialog.dismiss();
    }

    /**
     * Enables register when phone, password and code each hold at least one character; the
     * nickname is not required, and full validation still happens in doRegister.
     */
    private void checkIsEmpty() {
        if (mEtRegisterPhone.length() > 0 && mEtRegisterPassword.length() > 0
                && mEtRegisterSmsverify.length() > 0) {
            mBtnRigister.setEnabled(true);
        } else {
            mBtnRigister.setEnabled(false);
        }
    }

    /**
     * Delivered on the main thread because it updates the code button; it arrives only because
     * isRegisterEventBus returns true.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSmsEnd(SmsEvent event) {
        counting = false;
        checkSmsType();
    }

    /**
     * Does nothing while counting, so phone edits during a countdown leave the button in the state
     * the countdown set.
     */
    private void checkSmsType() {
        if (!counting && mEtRegisterPhone.length() == 0) {
            mGetSmsCode.cantCount();
        } else if (!counting && mEtRegisterPhone.length() > 0) {
            mGetSmsCode.readyCount();
        }
    }

    /**
     * Moves the view from 0 to 10 px along x, and CycleInterpolator(counts) maps time to
     * sin(2π·counts·t), so the view swings between −10 and +10 px counts times. With
     * shakeAnimation(3), that is three swings in 300 ms, about 100 ms each.
     */
    public Animation shakeAnimation(int counts) {
        Animation translateAnimation = new TranslateAnimation(0, 10
                , 0, 0);
        translateAnimation.setInterpolator(new CycleInterpolator(counts));
        translateAnimation.setDuration(300);
        return translateAnimation;
    }


    /**
     * 添加规则显示点击变色
     */
    private void handleRulesDisplay() {
        // The offsets assume this 24-character text: the service agreement title with its brackets
        // is [7,18) and 《隐私政策》 is [18,24); any change to the text needs new offsets.
        SpannableString spanableInfo = new SpannableString("我已阅读并同意《义企拍用户服务协议》《隐私政策》");
        final View.OnClickListener ruleClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LocalUrlManager.getInstance().openLocalUrl(mContext, LocalUrlType.registerProtocol.getKey());
            }
        };


        final View.OnClickListener disputeHandleClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LocalUrlManager.getInstance().openLocalUrl(mContext, LocalUrlType.privacyAgreement.getKey());
            }
        };
        spanableInfo.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                ruleClickListener.onClick(view);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(ds.linkColor);
                ds.setUnderlineText(false);
            }
        }, 7, 18, Spannable.SPAN_INCLUSIVE_EXCLUSIVE); //设置部分点击

        spanableInfo.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                disputeHandleClickListener.onClick(view);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(ds.linkColor);
                ds.setUnderlineText(false);
            }
        }, 18, 24, Spannable.SPAN_INCLUSIVE_EXCLUSIVE); //设置部分点击

        // One colour span covers both titles, indices 7 to 24.
        spanableInfo.setSpan(new ForegroundColorSpan(Color.parseColor("#45A4E8")), 7, 24, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        mTvRegisterNegotiate.setText(spanableInfo);
        mTvRegisterNegotiate.setMovementMethod(LinkMovementMethod.getInstance());

    }

    // 禁止EditText 输入空格
    public static void setEditTextInhibitInputSpace(EditText editText) {
        // Only U+0020 is removed; tabs, newlines and full-width spaces pass through. For example,
        // pasting "ab cd" inserts "abcd".
        InputFilter filter = new InputFilter() {

            @Override
            public CharSequence filter(CharSequence source, int start, int end,
                                       Spanned dest, int dstart, int dend) {
                // Removes every space from the insertion. Returning null keeps the input unchanged.
                String text = source.subSequence(start, end).toString();
                if (text.contains(" ")) return text.replace(" ", "");
                return null;
            }
        };
        // setFilters replaces the field's whole filter array, so any filter set earlier, such as
        // one from the layout, no longer applies.
        editText.setFilters(new InputFilter[]{filter});
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a non-empty "code" extra updates the label; a null intent or an empty value leaves
        // the old code shown.
        if (requestCode == REQ_CHANGE_COUNTRY) {
            if (null != data && !TextUtils.isEmpty(data.getStringExtra("code")))
                mTvInternational.setText(data.getStringExtra("code"));
        }
    }
}
