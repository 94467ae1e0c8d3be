/*
 * Phone-and-password login screen that checks the input, hands it to AccountLoginPresenter, and
 * finishes the hosting activity once login and the privacy agreement check are settled. Presenter
 * callbacks drive the flow: loginSuccess posts LoginSuccessEvent and requests the agreement check.
 * An accepted agreement, or a failed check, dismisses the progress dialog, saves the account to
 * login history and reports success to RxUserAuth; a declined one opens the privacy policy
 * instead. Login history, kept by AccountManager as phone and international code pairs, pre-fills
 * the phone field and feeds the history popup.
 */
package cn.sylarel.yiqipai.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sylarel.android.utils.StringUtils;
import cn.sylarel.android.utils.ToastUtils;
import cn.sylarel.lib.base.BaseFragment;
import cn.sylarel.lib.base.manager.AccountManager;
import cn.sylarel.lib.base.manager.RxUserAuth;
import cn.sylarel.lib.base.model.event.LoginSuccessEvent;
import cn.sylarel.lib.base.model.response.PickLogin;
import cn.sylarel.lib.base.utils.KeyboardUtils;
import cn.sylarel.lib.base.utils.Routers;
import cn.sylarel.lib.base.utils.SharedPreferencesManager;
import cn.sylarel.yiqipai.R;
import cn.sylarel.yiqipai.activity.account.CountryCodeActivity;
import cn.sylarel.yiqipai.activity.account.ForgetActivity;
import cn.sylarel.yiqipai.interfaces.OnLoginCheckListener;
import cn.sylarel.yiqipai.presenter.AccountLoginContract;
import cn.sylarel.yiqipai.presenter.AccountLoginPresenter;
import cn.sylarel.yiqipai.widget.popup.LoginHistoryPopWin;

import com.jakewharton.rxbinding.widget.RxTextView;
import com.jakewharton.rxbinding.widget.TextViewAfterTextChangeEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rx.functions.Action1;

@SuppressWarnings("FieldCanBeLocal")
public class AccountLoginFragment extends BaseFragment<AccountLoginPresenter>
        implements AccountLoginContract.View {

    private EditText mEtLoginPhone;
    private EditText mEtLoginPassword;
    private Button mBtnLogin;

    private TextView mTvLoginForget;
    private ImageView mIvLoginHistory;
    private LoginHistoryPopWin mLoginHistoryPopWin;
    private TextView mTvInternational;
    private TextView mTvChangeEnvironment;

    public AccountLoginFragment() {
    }

    public static AccountLoginFragment newInstance() {
        return new AccountLoginFragment();
    }

    @Override
    protected AccountLoginPresenter initPresenter() {
        return new AccountLoginPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_account_login;
    }

    @Override
    protected boolean isRegisterEventBus() {
        return false;
    }

    @Override
    protected void getExtras(Bundle bundle) {
    }

    @Override
    protected void assignViews(View view) {
        mTvInternational = view.findViewById(R.id.tv_fragment_account_international);
        mTvInternational.setText(AccountManager.getInstance().getInternationalCode());
        mEtLoginPhone = view.findViewById(R.id.et_fragment_account_phone);
        mEtLoginPassword = view.findViewById(R.id.et_fragment_account_pwd);
        mTvLoginForget = view.findViewById(R.id.tv_fragment_account_forget);
        mBtnLogin = view.findViewById(R.id.et_fragment_account_login);
        // Choosing a history entry fills the phone with the cursor at the end, and both shows and
        // persists its international code, so saveHistory later pairs the phone with that code.
        mLoginHistoryPopWin = new LoginHistoryPopWin(mContext, new LoginHistoryPopWin.ChooseCallback() {
            @Override
            public void onChoose(String loginAccount,String internationalCode) {
                mEtLoginPhone.setText(loginAccount);
                mEtLoginPhone.setSelection(mEtLoginPhone.getText().length());
                mTvInternational.setText(internationalCode);
                AccountManager.getInstance().saveInternationalCode(internationalCode);
            }
        });
        mIvLoginHistory = view.findViewById(R.id.iv_account_login_history);
        // The history dropdown icon is shown only when AccountManager holds at least one entry.
        if (AccountManager.getInstance().getLoginHistory() == null || AccountManager.getInstance().getLoginHistory().size() == 0) {
            mIvLoginHistory.setVisibility(View.GONE);
        } else {
            mIvLoginHistory.setVisibility(View.VISIBLE);
        }
        // getLoginHistory lists newest first, so index 0 pre-fills the most recent account.
        if (getLoginHistory().size() > 0) {
            mEtLoginPhone.setText(getLoginHistory().get(0).getPhone());
            mEtLoginPhone.setSelection(mEtLoginPhone.getText().length());
        }

        // 调试模式下显示切换环境的按钮
        mTvChangeEnvironment = view.findViewById(R.id.tv_change_environment);
        // The environment switch is visible only when the DEBUG_MODE preference is true; with no
        // stored value it stays hidden.
        if (SharedPreferencesManager.getBoolean("DEBUG_MODE", false)) {
            mTvChangeEnvironment.setVisibility(View.VISIBLE);
        } else {
            mTvChangeEnvironment.setVisibility(View.GONE);
        }
    }

    @Override
    protected void doAction() {
    }

    /**
     * Checks run in order and stop at the first failure: empty trimmed phone, then a password
     * shorter than six characters (for example "12345" is rejected), then a veto from a hosting
     * activity that implements OnLoginCheckListener. Only then does the presenter receive the
     * trimmed values.
     */
    public void doLogin() {
        // mActivity may be null, so the keyboard is hidden only when it is set.
        if (mActivity != null) KeyboardUtils.hideSoftInputMethod(mActivity);
        String phone = StringUtils.trimString(mEtLoginPhone.getText());
        String pwd = StringUtils.trimString(mEtLoginPassword.getText());
        if (StringUtils.isEmpty(phone)) {
            ToastUtils.showShortToast(mContext, "请输入手机号");
            return;
        }
        if (pwd.length() < 6) {
            ToastUtils.showShortToast(mContext, "请输入6-20位的密码");
            return;
        }
        if ((getActivity() instanceof OnLoginCheckListener) && !((OnLoginCheckListener) getActivity()).onLoginCheckClick()) {
            return;
        }
        mPresenter.doLogin(phone, pwd);
    }

    @Override
    protected void registerListeners() {
        // Both fields rerun checkIsEmpty after every edit, so the login button tracks whether both
        // are filled.
        RxTextView.afterTextChangeEvents(mEtLoginPhone).subscribe(new Action1<TextViewAfterTextChangeEvent>() {
            @Override
            public void call(TextViewAfterTextChangeEvent textViewAfterTextChangeEvent) {
                checkIsEmpty();
            }
        });
        RxTextView.afterTextChangeEvents(mEtLoginPassword).subscribe(new Action1<TextViewAfterTextChangeEvent>() {
            @Override
            public void call(TextViewAfterTextChangeEvent textViewAfterTextChangeEvent) {
                checkIsEmpty();
            }
        });
        mBtnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doLogin();
            }
        });
        mTvLoginForget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ForgetActivity.class);
                // Request code 101 has no branch in onActivityResult, so returning from the
                // forgot-password screen changes nothing here.
                startActivityForResult(intent, 101);
            }
        });
        mIvLoginHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Prevents reopening the popup while it shows; it drops down under the phone
                // field.
                if (!mLoginHistoryPopWin.isShowing()) {
                    mLoginHistoryPopWin.showAsDropDown(mEtLoginPhone);
                    mEtLoginPhone.setFocusable(true);
                }
            }
        });
        // Spaces are stripped from the password whether typed or pasted.
        setEditTextInhibitInputSpace(mEtLoginPassword);//禁止输入空格

        //区域选择
        mTvInternational.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, CountryCodeActivity.class);
                // Request code 105 is read back in onActivityResult to update the code label.
                startActivityForResult(intent, 105);
            }
        });
        mTvChangeEnvironment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Routers.open("sylarel://changeEnvironment", mContext);
            }
        });
    }

    /**
     * Login alone does not finish the screen; that waits for showUcPrivacyAgreementCheck or
     * showUcPrivacyAgreementError.
     */
    @Override
    public void loginSuccess() {
        EventBus.getDefault().post(new LoginSuccessEvent());
        mPresenter.getUcPrivacyAgreementCheck();
    }

    @Override
    public void loginFailed(String msg) {
        // Only the progress dialog is closed; the form stays for another attempt.
        mProgressDialog.dismiss();
    }

    @Override
    public void showUcPrivacyAgreementCheck(boolean agree) {
        // Agreed: record history and finish as logged in. Not agreed: open the privacy policy page
        // and finish the activity without saving history or calling RxUserAuth.
        if (agree) {
            mProgressDialog.dismiss();
            saveHistory();
            handlerLoginSuccess();
        } else {
            Routers.open("sylarel://webPrivacyPolicy", mContext);
            getActivity().finish();
        }
    }

    /**
     * A failed check is handled like agreement, so an error in the check does not block login.
     */
    @Override
    public void showUcPrivacyAgreementError() {
        mProgressDialog.dismiss();
        saveHistory();
        handlerLoginSuccess();
    }

    /**
     * Enabled only when both fields hold at least one character; whitespace counts here, because
     * trimming happens later in doLogin.
     */
    private void checkIsEmpty() {
        if (mEtLoginPassword.length() > 0 && mEtLoginPhone.length() > 0) {
            mBtnLogin.setEnabled(true);
        } else {
            mBtnLogin.setEnabled(false);
        }
    }

    /**
     * The filter removes every space from the inserted text. Returning null keeps the input.
     * setFilters replaces any filters already on the field.
     */
    public static void setEditTextInhibitInputSpace(EditText editText) {
        // For example, pasting "ab cd" inserts "abcd".
        InputFilter filter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                String text = source.subSequence(start, end).toString();
                if (text.contains(" "))
                    return text.replace(" ", "");
                return null;
            }
        };
        editText.setFilters(new InputFilter[]{filter});
    }

    /**
     * 历史记录保存
     */
    public void saveHistory() {
        // Entries are keyed by the trimmed phone plus the current international code, stored as
        // city.
        String accountName = StringUtils.trimString(mEtLoginPhone.getText());
        String city = AccountManager.getInstance().getInternationalCode();
        PickLogin pickLogin = new PickLogin();
        pickLogin.setPhone(accountName);
        pickLogin.setCity(city);
        List<PickLogin> historyList = new ArrayList<>();
        // The empty list created above is replaced here; a null result starts a fresh list holding
        // only the new entry.
        historyList = AccountManager.getInstance().getLoginHistory();
        if (historyList == null) {
            historyList = new ArrayList<>();
            historyList.add(pickLogin);
        } else {
            // Iterates backwards so removing index i does not skip the next element; any entry
            // with the same phone and code is dropped so this login moves to the end.
            for (int i = historyList.size() - 1; i >= 0; i--) {
                if (historyList.get(i).getPhone().equals(accountName) && historyList.get(i).getCity().equals(city))
                    historyList.remove(i);
            }
            // When more than five entries remain, the oldest at index 0 is dropped before
            // appending; for example, six entries become five, then six again with the new one.
            if (historyList.size() > 5) {
                historyList.remove(0);
            }
            historyList.add(pickLogin);
        }
        AccountManager.getInstance().saveLoginHistory(historyList);
    }

    /**
     * 获取保存的登录名
     */
    public List<PickLogin> getLoginHistory() {
        // saveHistory appends, so the stored order is oldest first; reversing puts the latest
        // login at index 0. A null history gives an empty list.
        List<PickLogin> historyList = new ArrayList<>();
        historyList = AccountManager.getInstance().getLoginHistory();
        if (historyList == null) {
            return new ArrayList<>();
        } else {
            Collections.reverse(historyList);
            return historyList;
        }
    }

    /**
     * 处理Login成功事件
     */
    private void handlerLoginSuccess() {
        // Reports success to RxUserAuth before closing the hosting activity.
        RxUserAuth.getInstance().onLoginResult(true);
        getActivity().finish();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the country-code result is handled, and only when it carries a non-empty "code"
        // extra; only the label is updated.
        if (requestCode == 105 && data != null && !TextUtils.isEmpty(data.getStringExtra("code"))) {
            mTvInternational.setText(data.getStringExtra("code"));
        }
    }
}
