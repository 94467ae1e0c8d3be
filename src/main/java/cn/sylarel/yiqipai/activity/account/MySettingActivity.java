/*
 * Builds the settings screen and routes each row tap to a sub-screen, a web page, a presenter call
 * or a local cache clean-up. Account safety, message management and feedback first check
 * AccountManager and send logged-out users to login instead. The activity observes AccountManager
 * from registerListeners until onDestroy, so the logout button's visibility follows login changes.
 * Logout goes through the presenter, and getLogoutSuccess then clears the local account and
 * returns RESULT_OK to a caller that used startForResult. The presenter reports back through
 * showVersionName, showShareDialog and getLogoutSuccess.
 */
package cn.sylarel.yiqipai.activity.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sylarel.lib.base.BaseActivity;
import cn.sylarel.lib.base.enums.LocalUrlType;
import cn.sylarel.lib.base.manager.AccountManager;
import cn.sylarel.lib.base.manager.LocalUrlManager;
import cn.sylarel.lib.base.model.response.ShareInfoResult;
import cn.sylarel.lib.base.model.response.SoundSetting;
import cn.sylarel.lib.base.utils.DataCleanManager;
import cn.sylarel.lib.base.utils.Routers;
import cn.sylarel.lib.base.views.CleanCacheDialog;
import cn.sylarel.merchants.lib.share.ShareBottomDialog;
import cn.sylarel.merchants.lib.share.ShareInfo;
import cn.sylarel.yiqipai.R;
import cn.sylarel.yiqipai.model.request.LogoutRequest;
import cn.sylarel.yiqipai.presenter.MySettingContract;
import cn.sylarel.yiqipai.presenter.MySettingPresenter;

import java.util.Observable;
import java.util.Observer;

/**
 * 应用设置页面
 */

public class MySettingActivity extends BaseActivity<MySettingPresenter> implements MySettingContract.View, View.OnClickListener, Observer {

    /**
     * Request code used by startForResult; a caller matches it in onActivityResult to learn that
     * the user logged out here (RESULT_OK from getLogoutSuccess).
     */
    public static final int REQUEST_CODE = 1001;
    private RelativeLayout mRlMyAccountsafe;//账号安全
    private RelativeLayout rlPrivacySettings;//隐私设置
    private RelativeLayout rlMessageManagement;//消息管理
    private RelativeLayout mRlClearCache;//清理缓存
    private TextView mTvCache;//缓存
    private RelativeLayout mRlYhxy;//用户协议
    private RelativeLayout mRlYszc;//隐私政策
    private RelativeLayout mRlGrxx;//个人信息收集
    private RelativeLayout mRlDsfxx;//第三方信息共享
    private RelativeLayout mRlMyFeedback;//意见反馈
    private RelativeLayout mRlMyAbout;//关于我们
    private TextView mTvMyVersion;//软件版本
    private TextView mTvMyUpdate;//检查更新
    private Button mBtnLogout;//退出登录
    /**
     * One request object reused for every logout tap; its client id is overwritten from
     * AccountManager just before each send.
     */
    LogoutRequest mLogoutRequest = new LogoutRequest();

    public static void start(Context context) {
        Intent starter = new Intent(context, MySettingActivity.class);
        context.startActivity(starter);
    }

    /**
     * Use this entry point when the caller must react to logout, since only it delivers the
     * RESULT_OK set in getLogoutSuccess.
     */
    public static void startForResult(Activity activity) {
        Intent starter = new Intent(activity, MySettingActivity.class);
        activity.startActivityForResult(starter, REQUEST_CODE);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_setting;
    }

    @Override
    protected void getExtras(Bundle bundle) {

    }

    @Override
    protected MySettingPresenter initPresenter() {
        return new MySettingPresenter();
    }

    @Override
    protected void assignViews() {
        mRlMyAccountsafe = findViewById(R.id.rl_my_accountsafe);
        mRlClearCache = findViewById(R.id.rl_setting_clear_cache);
        mTvCache = findViewById(R.id.tv_setting_cache);
        mRlYhxy = findViewById(R.id.rl_yhxy);
        mRlYszc = findViewById(R.id.rl_yszc);
        mRlGrxx = findViewById(R.id.rl_grxx);
        mRlDsfxx = findViewById(R.id.rl_dsfxx);
        mRlMyFeedback = findViewById(R.id.rl_my_feedback);
        mRlMyAbout = findViewById(R.id.rl_my_about);
        mTvMyVersion = findViewById(R.id.tv_my_version);
        mTvMyUpdate = findViewById(R.id.tv_my_update);
        mBtnLogout = findViewById(R.id.btn_logout);
        // INVISIBLE rather than GONE keeps the button's space in the layout, so the rows above do
        // not shift when login state changes.
        mBtnLogout.setVisibility(AccountManager.getInstance().isLogin() ? View.VISIBLE : View.INVISIBLE);
        rlPrivacySettings = findViewById(R.id.rl_privacy_settings);
        rlMessageManagement = findViewById(R.id.rl_message_management);
    }

    @Override
    public void showSoundSetting(SoundSetting soundSetting) {
    }

    @Override
    protected void registerListeners() {
        mRlMyAccountsafe.setOnClickListener(this);
        mRlClearCache.setOnClickListener(this);
        mRlYhxy.setOnClickListener(this);
        mRlYszc.setOnClickListener(this);
        mRlGrxx.setOnClickListener(this);
        mRlDsfxx.setOnClickListener(this);
        mRlMyFeedback.setOnClickListener(this);
        mRlMyAbout.setOnClickListener(this);
        mBtnLogout.setOnClickListener(this);
        mTvMyUpdate.setOnClickListener(this);
        rlPrivacySettings.setOnClickListener(this);
        // Registers this activity with the AccountManager singleton so update() runs on each
        // notification; onDestroy removes it again.
        AccountManager.getInstance().addObserver(this);
        rlMessageManagement.setOnClickListener(this);
    }

    @Override
    protected boolean isRegisterEventBus() {
        return false;
    }

    @Override
    protected void doAction() {
        // The version label is filled asynchronously through showVersionName.
        mPresenter.getVersionName(this);
        // The cache size is computed and shown on the main thread; any exception from the size
        // lookup is only printed, leaving the label as the layout set it.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    mTvCache.setText(DataCleanManager.getTotalCacheSize(MySettingActivity.this));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        mPresenter.requestSoundSetting();
    }

    /**
     * Rows that need an account check login first; the privacy, agreement, about and update
     * entries work while logged out.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_my_accountsafe://账号安全
                if (!AccountManager.getInstance().isLogin()) {
                    AccountManager.getInstance().gotoLogin(this);
                } else {
                    AccountSafeActivity.start(mContext, "1");
                }
                break;
            case R.id.rl_privacy_settings://隐私设置
                PrivacySettingActivity.start(this);
                break;
            case R.id.rl_message_management://消息管理
                if (!AccountManager.getInstance().isLogin()) {
                    AccountManager.getInstance().gotoLogin(this);
                } else {
                    MyMessageManagementActivity.start(mActivity);
                }
                break;
            // Shows "清理中..." at once, clears the cache and switches to "清理成功" after 1000 ms, then
            // at 2000 ms sets the label to a fixed "0KB" and closes the dialog. The label is not
            // re-measured after clearing.
            case R.id.rl_setting_clear_cache:// 清除缓存
                final CleanCacheDialog cacheDialog = new CleanCacheDialog();
                cacheDialog.setMessage("清理中...");
                cacheDialog.show(getSupportFragmentManager());
                // Both runnables run on the row view's message queue, so they execute on the main
                // thread in posting order.
                mRlClearCache.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        DataCleanManager.clearAllCache(mContext);
                        cacheDialog.setMessage("清理成功");
                    }
                }, 1000);
                mRlClearCache.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mTvCache.setText("0KB");
                        cacheDialog.dismiss();
                    }
                }, 2000);
                break;
            case R.id.rl_yhxy:// 用户协议
                Routers.open("https://h5.app.example/static/UserAgreement", mContext);
                break;
            case R.id.rl_yszc:// 隐私协议
                Routers.open("https://h5.app.example/static/privacyPolicy", mContext);
                break;
            case R.id.rl_grxx:// 个人信息收集
                Routers.open("https://h5.app.example/page/personInfo.html", mContext);
                break;
            case R.id.rl_dsfxx:// 第三方信息共享
                Routers.open("https://h5.app.example/static/thirdPartyInfo", mContext);
                break;
            case R.id.tv_my_update: // 检查更新
                mPresenter.checkVersion();
                break;
            case R.id.rl_my_feedback:// 意见反馈
                if (!AccountManager.getInstance().isLogin()) {
                    AccountManager.getInstance().gotoLogin(this);
                } else {
                    LocalUrlManager.getInstance().openLocalUrl(mContext, LocalUrlType.suggestFeedBack.getKey());
                }
                break;
            case R.id.rl_my_about:// 关于我们
                LocalUrlManager.getInstance().openLocalUrl(this, LocalUrlType.aboutUs.getKey());
                break;
            // Only sends the request; the local account is cleared in getLogoutSuccess, once the
            // presenter reports success.
            case R.id.btn_logout:// 退出登录
                mLogoutRequest.setClientId(AccountManager.getInstance().getClientId());
                mPresenter.outlog(mLogoutRequest);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Removing the observer before destruction stops the singleton from holding and calling
        // into a finished activity.
        AccountManager.getInstance().removeObserver(this);
        super.onDestroy();
    }

    @Override
    public void update(Observable o, Object arg) {
        mBtnLogout.setVisibility(AccountManager.getInstance().isLogin() ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void showVersionName(String name) {
        mTvMyVersion.setText("版本：" + name);
    }

    @Override
    public void showShareDialog(ShareInfoResult shareInfoResult) {
        if (shareInfoResult != null) {
            ShareInfo shareInfo = new ShareInfo();
            shareInfo.setTitle(shareInfoResult.getTitle());
            // The server link becomes the share's title URL, and the content field becomes the
            // share text.
            shareInfo.setTitleUrl(shareInfoResult.getLink());
            shareInfo.setText(shareInfoResult.getContent());
            shareInfo.setImageUrl(shareInfoResult.getPic());

            ShareBottomDialog dialog = ShareBottomDialog.newInstance(shareInfo);
            dialog.show(getSupportFragmentManager());
        }
    }

    @Override
    public void getLogoutSuccess() {
        AccountManager.getInstance().logout();
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        //重新获取声音设置
        mPresenter.requestSoundSetting();
    }
}
