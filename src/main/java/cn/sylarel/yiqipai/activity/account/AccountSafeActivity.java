/*
 * Shows the account-security screen: the phone number, whether a password must be set or changed,
 * the WeChat binding state and a personalized-recommendation switch. assignViews subscribes to two
 * stored account preferences and fills the rows only for the matching account type: code "4" reads
 * the user response and code "2" reads the buyer info. It also caches the latest value, which
 * onClick reads later. Binding runs from a WeChat SDK auth request, to a WxLoginEvent over
 * EventBus, to onWeChatSuccess, to presenter.bindWechat. Binding, unbinding and returning from
 * child screens all call refreshUserInfo, so the preferences emit again and the labels update.
 */
package cn.sylarel.yiqipai.activity.account;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import cn.sylarel.android.utils.PreferencesUtils;
import cn.sylarel.android.utils.ToastUtils;
import cn.sylarel.lib.base.BaseActivity;
import cn.sylarel.lib.base.PropertiesManager;
import cn.sylarel.lib.base.enums.AccountType;
import cn.sylarel.lib.base.http.BaseSubscriber;
import cn.sylarel.lib.base.manager.AccountManager;
import cn.sylarel.lib.base.manager.AnalyticsManager;
import cn.sylarel.lib.base.model.response.BuyerInfo;
import cn.sylarel.lib.base.model.response.MyResponse;
import cn.sylarel.lib.base.utils.KeyboardUtils;
import cn.sylarel.yiqipai.R;
import cn.sylarel.yiqipai.model.event.WxLoginEvent;
import cn.sylarel.yiqipai.model.request.WxLoginRequest;
import cn.sylarel.yiqipai.presenter.AccountSafeContract;
import cn.sylarel.yiqipai.presenter.AccountSafePresenter;

import com.f2prateek.rx.preferences.Preference;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * 账号与安全页面
 */
public class AccountSafeActivity extends BaseActivity<AccountSafePresenter> implements AccountSafeContract.View,
        View.OnClickListener {

    /**
     * Intent extra key that start writes and getExtras reads.
     */
    private static final String KEY_TYPE_FROM = "KEY_TYPE_FROM";

    /**
     * 个人
     */
    public final static String TYPE_FROM_PURCHASER = "0";
    /**
     * 店铺
     */
    public final static String TYPE_FROM_STORE = "1";

    /**
     * Only decides whether onClick sends analytics events; the labels and the password and WeChat
     * logic depend on the current account type instead.
     */
    private String mCurrentType = TYPE_FROM_PURCHASER;

    private TextView mTvAccountPhone;
    private RelativeLayout mRlAccountPassword;
    private TextView mTvAccountPassword;
    private RelativeLayout mRlAccountWechat;
    private TextView mTvAccountWechat;
    private TextView tvLogoutAccount;
    private CheckBox tvAccountNotificationState;
    private IWXAPI mIWXAPI;
    private Preference<MyResponse> mUserPreference;
    /**
     * Latest user response cached by the code-"4" subscriber; it stays null until that subscriber
     * has received a non-null value.
     */
    private MyResponse mLocalResponse;
    /**
     * Latest buyer info cached by the code-"2" subscriber; it stays null until that subscriber has
     * received a non-null value.
     */
    private BuyerInfo mLocalInfo;
    private Preference<BuyerInfo> mBuyerPreference;
    private CompositeSubscription mCompositeSubscription = new CompositeSubscription();
    /**
     * onClick assigns these two only when the account type code is "4" or "2"; for any other code
     * they keep their previous value (false at first).
     */
    boolean bindwechat;
    boolean needpwd;
    /**
     * One request object reused for every bind; each successful authorization overwrites its code
     * and role type.
     */
    WxLoginRequest bindWechat = new WxLoginRequest();


    /**
     * type is expected to be TYPE_FROM_PURCHASER or TYPE_FROM_STORE.
     */
    public static void start(Context context, String type) {
        Intent intent = new Intent(context, AccountSafeActivity.class);
        intent.putExtra(KEY_TYPE_FROM, type);
        context.startActivity(intent);
    }

    @Override
    protected AccountSafePresenter initPresenter() {
        return new AccountSafePresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_accountsafe;
    }

    @Override
    protected void assignViews() {
        mTvAccountPhone = findViewById(R.id.tv_account_phone);
        mRlAccountPassword = findViewById(R.id.rl_account_password);
        mTvAccountPassword = findViewById(R.id.tv_account_password);
        mRlAccountWechat = findViewById(R.id.rl_account_wechat);
        mTvAccountWechat = findViewById(R.id.tv_account_wechat);
        tvLogoutAccount = findViewById(R.id.tv_logout_account);
        //微信开放平台的appid
        String appid = PropertiesManager.getInstance().getProperties(this, "WECHAT_APPID");
        // This client is used in onClick to check that WeChat is installed and to send the
        // authorization request.
        mIWXAPI = WXAPIFactory.createWXAPI(getApplicationContext(), appid, true);
        tvAccountNotificationState = findViewById(R.id.tv_account_notification_state);

        mUserPreference = AccountManager.getInstance().getUserPreference();
        // rx-preferences asObservable emits the stored value on subscribe and again on every
        // change, so the labels fill at once and follow later refreshes.
        mCompositeSubscription.add(mUserPreference.asObservable().subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<MyResponse>() {
                    @Override
                    public void onNext(MyResponse response) {
                        // Both subscribers write to the same views, so each checks the account
                        // type code to keep the other preference from overwriting the display.
                        if (response != null && AccountManager.getInstance().getCurrentAccountType().getCode().equals("4")) {
                            mLocalResponse = response;
                            mTvAccountPhone.setText(response.getNickPhone());
                            if (response.isNeedPassword()) {
                                mTvAccountPassword.setText("设置密码");
                            } else {
                                mTvAccountPassword.setText("更换密码");
                            }
                            if (!response.getBindWechat()) {
                                mTvAccountWechat.setText("立即绑定");
                                mTvAccountWechat.setTextColor(getResources().getColor(R.color.color_56ABE9));
                            } else {
                                mTvAccountWechat.setText("已绑定");
                                mTvAccountWechat.setTextColor(getResources().getColor(R.color.color_8A8A8A));
                            }
                        }
                    }
                }));

        mBuyerPreference = AccountManager.getInstance().getBuyerPreference();
        mCompositeSubscription.add(mBuyerPreference.asObservable().subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<BuyerInfo>() {
                    @Override
                    public void onNext(BuyerInfo info) {
                        // Same pattern as the user subscriber, but for account type code "2" and
                        // the BuyerInfo field names.
                        if (info != null && AccountManager.getInstance().getCurrentAccountType().getCode().equals("2")) {
                            mLocalInfo = info;
                            mTvAccountPhone.setText(info.getPhone());
                            if (info.isNeedSetPwd()) {
                                mTvAccountPassword.setText("设置密码");
                            } else {
                                mTvAccountPassword.setText("更换密码");
                            }
                            if (!info.isBindWechat()) {
                                mTvAccountWechat.setText("立即绑定");
                                mTvAccountWechat.setTextColor(getResources().getColor(R.color.color_56ABE9));
                            } else {
                                mTvAccountWechat.setText("已绑定");
                                mTvAccountWechat.setTextColor(getResources().getColor(R.color.color_8A8A8A));
                            }
                        }
                    }
                }));
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    @Override
    protected void registerListeners() {
        mRlAccountPassword.setOnClickListener(this);
        mRlAccountWechat.setOnClickListener(this);
        mTvAccountPhone.setOnClickListener(this);
        tvLogoutAccount.setOnClickListener(this);
        // Persists every state change, including the one set from code in doAction when the stored
        // value differs from the checkbox's initial state.
        tvAccountNotificationState.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                KeyboardUtils.hideSoftInputMethod(AccountSafeActivity.this);
                // Same key and meaning as the read in doAction, where a missing value defaults to
                // true.
                PreferencesUtils.putBoolean(AccountSafeActivity.this, "SP_KEY_PRODUCT_PERSONALIZED_RECOMMENDATION", isChecked);
            }
        });
    }

    @Override
    protected void getExtras(Bundle extras) {
        // A missing extra falls back to the personal entry.
        mCurrentType = extras.getString(KEY_TYPE_FROM, TYPE_FROM_PURCHASER);
    }

    @Override
    protected void doAction() {
        // The refreshed data reaches the screen through the preference subscriptions set up in
        // assignViews, not through a return value here.
        AccountManager.getInstance().refreshUserInfo();
        boolean personalizedRecommendationChecked = PreferencesUtils.getBoolean(this, "SP_KEY_PRODUCT_PERSONALIZED_RECOMMENDATION", true);
        tvAccountNotificationState.setChecked(personalizedRecommendationChecked);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_account_phone:
                // The analytics event is sent only when the screen was opened from the personal
                // side; the navigation happens either way.
                if (mCurrentType.equals(TYPE_FROM_PURCHASER)) {
                    AnalyticsManager.onEvent(mContext, "c_accounttel");
                }
                ChangePhoneReadyActivity.start(this);
                break;
            case R.id.rl_account_password:
                // Picks the cached source by account type code, matching the source the
                // subscribers display.
                if (AccountManager.getInstance().getCurrentAccountType().getCode().equals("4")) {
                    needpwd = mLocalResponse.isNeedPassword();
                } else if (AccountManager.getInstance().getCurrentAccountType().getCode().equals("2")) {
                    needpwd = mLocalInfo.isNeedSetPwd();
                }
                if (needpwd) {
                    mTvAccountPassword.setText("设置密码");
                    // Request code 103; onActivityResult refreshes the user info whatever the
                    // request code is.
                    startActivityForResult(new Intent(this, SetPwdActivity.class), 103);
                } else {
                    if (mCurrentType.equals(TYPE_FROM_PURCHASER)) {
                        AnalyticsManager.onEvent(mContext, "c_accountpassword");
                    }
                    mTvAccountPassword.setText("更换密码");
                    startActivity(new Intent(this, ModifyPasswordActivity.class));
                }

                break;
            case R.id.rl_account_wechat:
                if (mCurrentType.equals(TYPE_FROM_PURCHASER)) {
                    AnalyticsManager.onEvent(mContext, "c_accountwechat");
                }
                // The bound state is read from the same cached source as the password state above.
                if (AccountManager.getInstance().getCurrentAccountType().getCode().equals("4")) {
                    bindwechat = mLocalResponse.getBindWechat();
                } else if (AccountManager.getInstance().getCurrentAccountType().getCode().equals("2")) {
                    bindwechat = mLocalInfo.isBindWechat();
                }
                if (!bindwechat) {
                    if (!mIWXAPI.isWXAppInstalled()) {
                        //提醒用户没有安装微信
                        ToastUtils.showShortToast(getBaseContext(), "请先安装微信哦~");
                    } else {
                        // The authorization result arrives later as a WxLoginEvent handled in
                        // onYearSelected; the progress dialog shown below stays up until one of
                        // those handlers dismisses it.
                        final SendAuth.Req req = new SendAuth.Req();
                        req.scope = "snsapi_userinfo";//提交应用权限
                        req.state = "carjob_wx_login";//应用标志，验证回调页的合法性
                        mIWXAPI.sendReq(req);
                        mProgressDialog.show();
                    }
                } else {
                    // Already bound: the user must confirm first; the actual unbind runs through
                    // the presenter, and success comes back in getUnBindSuccess.
                    new AlertDialog.Builder(this).setMessage("解除微信绑定后，所有数据将保留至手机账号，是否解除微信绑定？")
                            .setNegativeButton("关闭", null)
                            .setPositiveButton("解绑微信", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    UnBindWechat();
                                    ToastUtils.showShortToast(getBaseContext(), "解绑中");
                                }
                            })
                            .show();
                }
                break;
            case R.id.tv_logout_account:
                // Supplier accounts check the logout flag on the user info and all other types
                // check it on the buyer info; if a logout was already submitted, the logout screen
                // opens with argument 3, otherwise with no extra.
                if (AccountManager.getInstance().getCurrentAccountType() == AccountType.SUPPLIER) {
                    if (AccountManager.getInstance().getUserInfo().isRepetitionCommitLogout()) {
                        LogoutAccountActivity.startActivity(mActivity, 3);
                    } else {
                        startActivity(new Intent(this, LogoutAccountActivity.class));
                    }
                } else {
                    if (AccountManager.getInstance().getBuyerInfo().isRepetitionCommitLogout()) {
                        LogoutAccountActivity.startActivity(mActivity, 3);
                    } else {
                        startActivity(new Intent(this, LogoutAccountActivity.class));
                    }
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Refreshes after any child screen returns, whatever the request or result code, so
        // changed password state is picked up by the subscribers.
        AccountManager.getInstance().refreshUserInfo();
    }

    @Override
    public void getSuccess(String message) {

    }

    @Override
    public void getFailed(String result) {
        mProgressDialog.dismiss();
    }

    @Override
    public void getLogoutSuccess() {
        // The result is set before finish so the caller sees RESULT_OK; the local account is
        // cleared through AccountManager.logout.
        setResult(RESULT_OK);
        mProgressDialog.dismiss();
        AccountManager.getInstance().logout();
        finish();
    }

    @Override
    public void getBindSuccess() {
        // The refresh makes the preference emit again, which turns the WeChat label to the bound
        // state.
        AccountManager.getInstance().refreshUserInfo();
        ToastUtils.showShortToast(this, "微信绑定成功");
    }

    @Override
    public void getUnBindSuccess() {
        AccountManager.getInstance().refreshUserInfo();
        ToastUtils.showShortToast(this, "微信解绑成功");
    }

    /**
     * Receives WeChat authorization results on the main thread: type 0 carries the auth code, 1 is
     * cancel, 2 is denied, and any other type is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onYearSelected(WxLoginEvent event) {
        switch (event.getType()) {
            case 0:
                onWeChatSuccess(event.getCode());
                break;
            case 1:
                onWeChatCancel();
                break;
            case 2:
                onWeChatDenied();
                break;
            default:
        }
    }

    public void onWeChatCancel() {
        mProgressDialog.dismiss();
        ToastUtils.showShortToast(this, "微信授权已取消");
    }

    /**
     * Sends the auth code with the current role type code to the presenter; the outcome returns
     * through getBindSuccess or getFailed.
     */
    public void onWeChatSuccess(String code) {
        mProgressDialog.dismiss();
        AccountManager.getInstance().refreshUserInfo();
        bindWechat.setCode(code);
        bindWechat.setRoleType(AccountManager.getInstance().getCurrentAccountType().getCode());
        mPresenter.bindWechat(bindWechat);
    }

    public void onWeChatDenied() {
        mProgressDialog.dismiss();
        ToastUtils.showShortToast(this, "微信授权失败");
    }

    public void UnBindWechat() {
        mPresenter.unBindWechat();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops both preference subscriptions so later emissions no longer touch this destroyed
        // screen's views.
        mCompositeSubscription.unsubscribe();
    }
}
