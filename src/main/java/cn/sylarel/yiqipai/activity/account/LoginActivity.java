/*
 * Hosts the login screen: a ViewPager with a phone-login tab and an account-login tab, a WeChat
 * login button, a register button and an agreement checkbox. Before any login goes ahead the
 * checkbox must be ticked; if it is not, a dialog offers the agreement, and accepting it ticks the
 * box and resumes the pending WeChat or tab login. WeChat authorization results arrive as
 * WxLoginEvent on the EventBus, are passed to LoginPresenter, and come back through
 * requestWxLoginSuccess or requestWxLoginFailed. Every success path ends in handlerLoginSuccess,
 * which replays an optional pending intent, sets RESULT_OK, notifies RxUserAuth and finishes;
 * RESULT_OK from RegisterActivity or BindPhoneActivity also leads there.
 */
package cn.sylarel.yiqipai.activity.account;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.sylarel.android.utils.ToastUtils;
import cn.sylarel.lib.base.BaseActivity;
import cn.sylarel.lib.base.PropertiesManager;
import cn.sylarel.lib.base.enums.LocalUrlType;
import cn.sylarel.lib.base.manager.AccountManager;
import cn.sylarel.lib.base.manager.LocalUrlManager;
import cn.sylarel.lib.base.manager.RxUserAuth;
import cn.sylarel.lib.base.views.CustomTipsDialog;
import cn.sylarel.lib.base.widgets.MaterialToolBar;
import cn.sylarel.yiqipai.R;
import cn.sylarel.yiqipai.fragment.AccountLoginFragment;
import cn.sylarel.yiqipai.fragment.PhoneLoginFragment;
import cn.sylarel.yiqipai.interfaces.OnLoginCheckListener;
import cn.sylarel.yiqipai.model.event.WxLoginEvent;
import cn.sylarel.yiqipai.presenter.LoginContract;
import cn.sylarel.yiqipai.presenter.LoginPresenter;

import com.google.android.material.tabs.TabLayout;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 登录界面
 */
public class LoginActivity extends BaseActivity<LoginPresenter> implements LoginContract.View, OnLoginCheckListener {

    /**
     * Optional intent passed in the "action" extra; it is started after a successful login, and
     * stays null when the extra is absent.
     */
    private Intent mActionIntent;

    private static final int DEFAULT_SELECTED = 0;
    private TextView mBtnRegister;
    private ImageButton mIbLoginWx;
    private IWXAPI mIWXAPI;

    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    private List<Fragment> mFragments = new ArrayList<>(2);

    /**
     * Tab shown first and styled as selected in setCustomTabView; indexTab below then follows the
     * user's later tab changes.
     */
    public int mSelectTab = 0;
    public int indexTab = 0; //当前处于哪个fragment

    private String[] mTabHints = {"手机登录", "账号登录"};
    private MyViewHolder mViewHolder;
    private CheckBox cbLoginCheckbtn;
    private LinearLayout llLoginNegotiateAll;
    private TextView tvPhoneLoginRegisterNegotiate;
    /**
     * Set when a WeChat login was blocked by the unticked checkbox, so that accepting the
     * agreement dialog resumes WeChat login instead of the current tab's login.
     */
    private boolean isWeixi = false;
    /**
     * Guards against sending a second WeChat login request for repeated success events while one
     * is in flight; it is reset when the presenter reports success or failure.
     */
    private boolean isRes = false;

    public static void start(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected LoginPresenter initPresenter() {
        return new LoginPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_login;
    }

    @Override
    protected boolean isRegisterEventBus() {
        // EventBus registration is needed so onWechatEvent receives the WeChat authorization
        // result.
        return true;
    }

    @Override
    protected void getExtras(Bundle extras) {
        if (extras.containsKey("action")) {
            mActionIntent = extras.getParcelable("action");
        }
    }

    @Override
    protected void assignViews() {
        MaterialToolBar gToolBar = findViewById(R.id.toolbar);
        gToolBar.setShowDivider(false);

        mBtnRegister = findViewById(R.id.btn_login_register);
        mIbLoginWx = findViewById(R.id.ib_login_wx);
        llLoginNegotiateAll = (LinearLayout) findViewById(R.id.ll_login_negotiate_all);
        cbLoginCheckbtn = (CheckBox) findViewById(R.id.cb_login_checkbtn);
        tvPhoneLoginRegisterNegotiate = (TextView) findViewById(R.id.tv_phone_login_register_negotiate);

        // The WeChat app id is read from properties, and the SDK is registered with it before
        // isWXAppInstalled is checked; the WeChat button is hidden when WeChat is not installed.
        String wechatId = PropertiesManager.getInstance().getProperties(this, "WECHAT_APPID");
        mIWXAPI = WXAPIFactory.createWXAPI(getApplicationContext(), wechatId, true);
        mIWXAPI.registerApp(wechatId);
        if (!mIWXAPI.isWXAppInstalled()) {
            mIbLoginWx.setVisibility(View.GONE);
        } else {
            mIbLoginWx.setVisibility(View.VISIBLE);
        }

        mTabLayout = findViewById(R.id.tab_layout_login);
        mViewPager = findViewById(R.id.login_vp);
        handleRulesDisplay();
    }

    /**
     * 微信登录
     */
    public void doWeixinLogin() {
        // With the agreement ticked, sends a SendAuth request and shows progress; the answer comes
        // later as a WxLoginEvent. Otherwise the dialog is shown, and accepting it calls this
        // method again with the box now ticked.
        if (cbLoginCheckbtn.isChecked()) {
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "carjob_wx_login";
            mIWXAPI.sendReq(req);
            mProgressDialog.show();
        } else {
            isWeixi = true;
            shwoResponse();
        }
    }

    @Override
    protected void registerListeners() {
        mIbLoginWx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doWeixinLogin();
            }
        });
        // 注册
        mBtnRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(LoginActivity.this, RegisterActivity.class);
                // Request code 103 is shared with BindPhoneActivity; onActivityResult ignores the
                // code and treats any RESULT_OK as a completed login.
                startActivityForResult(intent, 103);
            }
        });
    }

    @Override
    protected void doAction() {
        // Clears the list first so that running this again does not add a second pair of
        // fragments.
        if (mFragments.size() != 0) {
            mFragments.clear();
        }
        // The order matters: index 0 must be PhoneLoginFragment and index 1 AccountLoginFragment,
        // matching mTabHints and the casts in shwoResponse.
        mFragments.add(PhoneLoginFragment.newInstance());
        mFragments.add(AccountLoginFragment.newInstance());

        mViewPager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), mFragments));
        // With two pages the limit is 1, so both login fragments stay alive while the user
        // switches tabs.
        mViewPager.setOffscreenPageLimit(mFragments.size() - 1);
        mViewPager.setCurrentItem(mSelectTab);
        mTabLayout.setupWithViewPager(mViewPager);
        setCustomTabView();
    }

    @Override
    protected void onDestroy() {
        RxUserAuth.getInstance().onLoginDestroy();
        super.onDestroy();
    }

    @Override
    public void requestWxLoginSuccess() {
        isRes = false;
        mProgressDialog.dismiss();
        // If AccountManager reports that the account needs binding, login completes only after
        // BindPhoneActivity returns RESULT_OK.
        if (AccountManager.getInstance().getBind()) {
            startActivityForResult(new Intent(this, BindPhoneActivity.class), 103);
        } else {
            handlerLoginSuccess();
        }
    }

    @Override
    public void requestWxLoginFailed(String msg) {
        isRes = false;
        mProgressDialog.dismiss();
        // A failed WeChat login closes this screen rather than staying on it.
        finish();
    }

    private void handleRulesDisplay() {
        String rules = "我已阅读并同意《义企拍用户服务协议》《隐私政策》";
        final SpannableString ss = new SpannableString(rules);
        View.OnClickListener ruleClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LocalUrlManager.getInstance().openLocalUrl(mContext, LocalUrlType.registerProtocol.getKey());
            }
        };
        View.OnClickListener disputeHandleClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LocalUrlManager.getInstance().openLocalUrl(mContext, LocalUrlType.privacyAgreement.getKey());
            }
        };
        // Offsets index into the 24-character rule text: 7 to 18 covers 《义企拍用户服务协议》 and 18 to 24
        // covers 《隐私政策》. Changing the text means recomputing them.
        ss.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                ruleClickListener.onClick(view);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(ds.linkColor);
                ds.setUnderlineText(false);
            }
        }, 7, 18, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        ss.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                disputeHandleClickListener.onClick(view);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(ds.linkColor);
                ds.setUnderlineText(false);
            }
        }, 18, 24, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // The color span covers both links (7 to 24), so both links use this color.
        ss.setSpan(new ForegroundColorSpan(Color.parseColor("#45A4E8")), 7, 24, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        tvPhoneLoginRegisterNegotiate.setText(ss);
        // LinkMovementMethod is needed for the ClickableSpans to receive taps.
        tvPhoneLoginRegisterNegotiate.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * 登录成功
     */
    private void handlerLoginSuccess() {
        //接手返回的未完成行为
        if (mActionIntent != null) {
            // The pending action is started before finish, so it opens in place of the login
            // screen.
            startActivity(mActionIntent);
        }
        setResult(RESULT_OK);
        RxUserAuth.getInstance().onLoginResult(true);
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles both request code 103 flows; a cancelled register or bind (not RESULT_OK) leaves
        // the user on the login screen.
        if (resultCode == RESULT_OK) {
            handlerLoginSuccess();
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWechatEvent(WxLoginEvent event) {
        // Type 0 carries the authorization code to exchange; 1 and 2 only close the progress
        // dialog and show a toast. Any other type is ignored.
        switch (event.getType()) {
            case 0:
                // Only the first type-0 event is forwarded until the presenter reports back and
                // isRes is cleared.
                if (!isRes) {
                    mPresenter.doWXLogin(event.getCode());
                    isRes = true;
                }
                break;
            case 1:
                onWeChatSDKCancel();
                break;
            case 2:
                onWeChatSDKDenied();
                break;
        }
    }

    private void onWeChatSDKCancel() {
        mProgressDialog.dismiss();
        ToastUtils.showShortToast(this, "微信授权已取消");
    }

    private void onWeChatSDKDenied() {
        mProgressDialog.dismiss();
        ToastUtils.showShortToast(this, "微信授权失败");
    }

    /**
     * Holds the same list instance as the activity, so getItem and getCount follow the list filled
     * in doAction.
     */
    private class MyFragmentPagerAdapter extends FragmentPagerAdapter {

        private List<Fragment> mFragments;

        public MyFragmentPagerAdapter(FragmentManager supportFragmentManager, List<Fragment> fragments) {
            super(supportFragmentManager);
            this.mFragments = fragments;
        }

        @Override
        public Fragment getItem(int i) {
            return mFragments.get(i);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }
    }

    /**
     * 设置自定义的tabView并进行赋值和判断是否选中
     */
    private void setCustomTabView() {

        // Runs after setupWithViewPager, which creates one tab per page, so getTabAt(i) has a tab
        // for each fragment index.
        for (int i = 0; i < mFragments.size(); i++) {
            TabLayout.Tab tabAt = mTabLayout.getTabAt(i);
            tabAt.setCustomView(R.layout.account_login_tab_item);
            mViewHolder = new MyViewHolder(tabAt.getCustomView());
            mViewHolder.tvTabName.setText(mTabHints[i]);
            if (i == mSelectTab) {
                mViewHolder.tvTabName.setTextSize(15);
                mViewHolder.tvTabName.setTextColor(getResources().getColor(R.color.color_333333));
                mViewHolder.ivTabIndicator.setVisibility(View.VISIBLE);
            } else {
                mViewHolder.tvTabName.setTextSize(15);
                mViewHolder.tvTabName.setTextColor(getResources().getColor(R.color.color_999999));
                mViewHolder.ivTabIndicator.setVisibility(View.INVISIBLE);
            }
        }
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Records the selected tab so shwoResponse knows which fragment's doLogin to call.
                indexTab = tab.getPosition();
                mViewHolder = new MyViewHolder(tab.getCustomView());
                mViewHolder.tvTabName.setTextSize(15);
                mViewHolder.tvTabName.setTextColor(getResources().getColor(R.color.color_333333));
                mViewHolder.ivTabIndicator.setVisibility(View.VISIBLE);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                mViewHolder = new MyViewHolder(tab.getCustomView());
                mViewHolder.tvTabName.setTextSize(15);
                mViewHolder.tvTabName.setTextColor(getResources().getColor(R.color.color_999999));
                mViewHolder.ivTabIndicator.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

    }

    /**
     * 显示协议
     */
    public void shwoResponse() {
        // Built anew on each call; the right button agrees and the left one only dismisses and
        // clears isWeixi.
        CustomTipsDialog orderStatusTipsDialog = new CustomTipsDialog(this, R.layout.dialog_login_tisp);
        ((TextView) orderStatusTipsDialog.getView(R.id.tv_right)).setText("同意");
        ((TextView) orderStatusTipsDialog.getView(R.id.tv_left)).setText("不同意");
        handleResponseDisplay((TextView) orderStatusTipsDialog.getView(R.id.tv_content));
        orderStatusTipsDialog.setONclickListener(R.id.tv_right, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Ticking the box first is needed: doWeixinLogin and the fragments' login paths
                // check the agreement before proceeding.
                cbLoginCheckbtn.setChecked(true);
                if (isWeixi) {
                    orderStatusTipsDialog.dismiss();
                    isWeixi = false;
                    doWeixinLogin();
                    return;
                }
                // Casts by position, relying on the fragment order set in doAction (0 = phone, 1 =
                // account).
                if (indexTab == 0) {
                    //手机号登录
                    ((PhoneLoginFragment) mFragments.get(indexTab)).doLogin();
                } else {
                    //账号登录
                    ((AccountLoginFragment) mFragments.get(indexTab)).doLogin();
                }
                orderStatusTipsDialog.dismiss();
                isWeixi = false;
            }
        });
        orderStatusTipsDialog.setONclickListener(R.id.tv_left, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                orderStatusTipsDialog.dismiss();
                isWeixi = false;
            }
        });
        orderStatusTipsDialog.show();
    }

    private void handleResponseDisplay(TextView view) {
        String rules = "为了更好的保障您的合法权益，请您阅读并同意《义企拍用户服务协议》《隐私政策》";
        final SpannableString ss = new SpannableString(rules);
        View.OnClickListener ruleClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LocalUrlManager.getInstance().openLocalUrl(mContext, LocalUrlType.registerProtocol.getKey());
            }
        };
        View.OnClickListener disputeHandleClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LocalUrlManager.getInstance().openLocalUrl(mContext, LocalUrlType.privacyAgreement.getKey());
            }
        };
        // Offsets index into the 38-character dialog text: 21 to 32 covers 《义企拍用户服务协议》 and 32 to
        // 38 covers 《隐私政策》. Edit them together with the text.
        ss.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                ruleClickListener.onClick(view);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(ds.linkColor);
                ds.setUnderlineText(false);
            }
        }, 21, 32, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        ss.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                disputeHandleClickListener.onClick(view);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(ds.linkColor);
                ds.setUnderlineText(false);
            }
        }, 32, 38, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        ss.setSpan(new ForegroundColorSpan(Color.parseColor("#FA3E3D")), 21, 38, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        view.setText(ss);
        view.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * 登录前检查是否已勾选协议，未勾选时弹出协议并抖动提示
     */
    @Override
    public boolean onLoginCheckClick() {
        // Returns true only when the agreement is ticked; otherwise it opens the agreement dialog,
        // shakes the agreement row and returns false so the caller can stop its login.
        if (cbLoginCheckbtn.isChecked()) {
            return true;
        } else {
            shwoResponse();
            llLoginNegotiateAll.startAnimation(shakeAnimation(3));
            return false;
        }
    }

    /**
     * Looks up the name and indicator views inside a tab's custom view inflated from
     * account_login_tab_item.
     */
    private static class MyViewHolder {
        public TextView tvTabName;
        public ImageView ivTabIndicator;

        public MyViewHolder(View view) {
            tvTabName = (TextView) view.findViewById(R.id.tv_tab_name);
            ivTabIndicator = (ImageView) view.findViewById(R.id.iv_tab_indicator);
        }
    }

    // CycleInterpolator 根据正弦曲线抖动
    public Animation shakeAnimation(int CycleTimes) {
        // Moves the view by up to 10 px along x only. CycleInterpolator(3) repeats the sine motion
        // 3 times within the 300 ms, so the row shakes back and forth three times.
        Animation translateAnimation = new TranslateAnimation(0, 10, 0, 0);
        translateAnimation.setInterpolator(new CycleInterpolator(CycleTimes));
        translateAnimation.setDuration(300);
        return translateAnimation;
    }

}
