/*
 * Loading screen that runs startup work, switches to the supplier account type, and then either
 * shows a privacy agreement on first launch or fetches a splash advert before moving to the main
 * page. The presenter answers through showAdvImage, showAdvNull and showMainPage. The main page is
 * reached either through the shared runnable, posted with a delay and navigating at most once, or
 * directly through LoadingPresenter.gotoMainPage. mAdvFlag marks that the user tapped through to
 * an advert link, holding the timed jump until the screen resumes, and onDestroy cancels the
 * countdown and any pending jump.
 */
package cn.sylarel.yiqipai.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sylarel.lib.base.BaseActivity;
import cn.sylarel.lib.base.enums.AccountType;
import cn.sylarel.lib.base.http.BaseSubscriber;
import cn.sylarel.lib.base.manager.AccountManager;
import cn.sylarel.lib.base.manager.AnalyticsManager;
import cn.sylarel.lib.base.model.MMkvKey;
import cn.sylarel.lib.base.model.response.AdvResponse;
import cn.sylarel.lib.base.utils.ImageHelper;
import cn.sylarel.lib.base.utils.NotificationsUtils;
import cn.sylarel.lib.base.utils.Routers;
import cn.sylarel.lib.base.utils.SharedPreferencesManager;
import cn.sylarel.lib.base.views.ProgressDialog;
import cn.sylarel.yiqipai.R;
import cn.sylarel.yiqipai.presenter.LoadingContract;
import cn.sylarel.yiqipai.presenter.LoadingPresenter;
import cn.sylarel.yiqipai.utils.manager.SdkInitManager;
import cn.sylarel.yiqipai.widget.dialog.ServicePrivacyInfoDialog;

import com.bumptech.glide.request.RequestOptions;
import com.jakewharton.rxbinding.view.RxView;

import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

import rx.functions.Action1;

public class LoadingActivity extends BaseActivity<LoadingPresenter> implements LoadingContract.View {
    private static final int REQUEST_CODE_INTRO = 1000;
    private ImageView mImageView;
    private TextView mTvSkip;
    private TextView mTvGoto;
    private CountDownTimerTextView mCountDownTimer;
    private boolean mAdvFlag = false;
    /**
     * Copied from the NOT_FIRST_OPEN_APP preference in checkPrivacyAgreement; while false the
     * runnable never navigates, leaving that to the agreement dialog's callback.
     */
    private boolean hasAgree = false;
    /**
     * Latch that stops the runnable navigating twice, e.g. when a skip tap and the delayed post
     * both run.
     */
    private volatile boolean mHasSkip = false;
    private ImageView ivLoadingAppIcon;
    private FrameLayout loadingAdFl;
    private FrameLayout loadingOtherAdFl;
    /**
     * Decides in onResume whether to go straight to the main page or wait another second;
     * showAdvImage resets it to false.
     */
    private boolean isOtherAd = false;
    private final Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Navigates only when no advert link is open, navigation has not yet happened and the
            // agreement is accepted; the task-clearing flags leave this screen off the back stack.
            if (!mAdvFlag) {
                if (!mHasSkip) {
                    if (hasAgree) {
                        mPresenter.gotoMainPage(LoadingActivity.this, Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        mHasSkip = true;
                    }
                }
            }
        }
    };


    private Runnable workerTask = new Runnable() {
        @Override
        public void run() {
            // doAction calls run() directly, so these calls execute on the main thread rather than
            // a worker thread.
            mPresenter.requestSoundSetting();
            AccountManager.getInstance().updateClientId();
            mPresenter.checkCrashLog();
            mPresenter.checkLocalUrl();
        }

    };

    @Override
    protected boolean isRegisterEventBus() {
        return false;
    }

    @Override
    protected LoadingPresenter initPresenter() {
        return new LoadingPresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null) {
            Intent intent = new Intent();
            //重建时使用空intent
            setIntent(intent);
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_loading;
    }

    @Override
    protected void getExtras(Bundle bundle) {

    }

    @Override
    protected void assignViews() {
        loadingOtherAdFl = findViewById(R.id.loading_other_ad_fl);
        loadingAdFl = findViewById(R.id.loading_ad_fl);
        mImageView = findViewById(R.id.image);
        mTvSkip = findViewById(R.id.tv_loading_skip);
        mTvGoto = findViewById(R.id.tv_loading_goto);
        ivLoadingAppIcon = findViewById(R.id.iv_loading_app_icon);


    }

    @Override
    protected void registerListeners() {
        mTvSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skip reuses the timed runnable, so the same guards apply and the later delayed
                // post does nothing once navigation has happened.
                runnable.run();
            }
        });
    }

    @Override
    protected void doAction() {


        workerTask.run();
        // Records at each launch whether notifications are enabled for the app.
        AccountManager.getInstance().saveNotify(NotificationsUtils.isOpenNotification(getApplication()));

        // The account switch starts before the privacy check, and its success requests the loading
        // image through the presenter as well.
        selectAccountType(AccountType.SUPPLIER);
        //首次自动打开隐私政策
        checkPrivacyAgreement();
    }

    private void selectAccountType(AccountType accountType) {
        AccountManager.getInstance().changeAccountType(accountType, "1")
                .subscribe(new BaseSubscriber<Object>() {
                    @Override
                    public void onNext(Object account) {
                        mPresenter.getLoadingImage();
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On return from an advert link the flag is cleared first, so a later resume does not
        // repeat this; the main page then follows after one second, or at once when isOtherAd is
        // set.
        if (mAdvFlag) {
            mAdvFlag = false;
            if (isOtherAd) {
                mPresenter.gotoMainPage(LoadingActivity.this, 0);
            } else {
                mImageView.postDelayed(runnable, 1000);
            }
        }
    }

    @Override
    public void showMainPage() {
        //1s后进入主页
        mImageView.postDelayed(runnable, 1000);
    }


    @Override
    public void showAdvImage(final AdvResponse.AdvItemEntity entity) {
        isOtherAd = false;
        mTvSkip.setVisibility(View.VISIBLE);
        mTvGoto.setVisibility(View.VISIBLE);
        RequestOptions options = new RequestOptions();
        options.placeholder(0).skipMemoryCache(true);
        ImageHelper.loadImageNoOptions(mActivity, entity.getPic()).apply(options).into(mImageView);
        // throttleFirst drops taps within one second of an accepted one; with an empty URL taps do
        // nothing and the timed jump stays scheduled.
        RxView.clicks(mTvGoto).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                if (!TextUtils.isEmpty(entity.getUrl())) {
                    AnalyticsManager.onEvent(LoadingActivity.this, "b_flashscreen");
                    mAdvFlag = true;
                    mPresenter.uploadTrackInfo(entity);
                    mPresenter.uploadTrackView(entity);
                    // The pending jump is removed so the main page does not open over the advert
                    // page; onResume schedules it again.
                    mImageView.removeCallbacks(runnable);
                    Routers.open(entity.getUrl(), LoadingActivity.this);
                }
            }
        });
        mTvSkip.setText("3s 跳过");
        // The jump fires after 3 s while the timer runs 3.5 s with 1 s ticks: ticks at about 3500,
        // 2500 and 1500 ms show 3s, 2s and 1s, the 500 ms tick fails the >= 1000 check, and
        // onFinish sets 1s.
        mImageView.postDelayed(runnable, 3000);
        mCountDownTimer = new CountDownTimerTextView(3500, 1000, LoadingActivity.this);
        mCountDownTimer.start();
    }

    @Override
    public void showAdvNull() {
        mTvSkip.setVisibility(View.GONE);
        mTvGoto.setVisibility(View.GONE);
        // Without an advert the main page opens at once, bypassing the runnable and its guards.
        mPresenter.gotoMainPage(LoadingActivity.this, 0);
    }

    public void checkPrivacyAgreement() {
        // A missing preference counts as a first launch.
        hasAgree = SharedPreferencesManager.getBoolean(MMkvKey.NOT_FIRST_OPEN_APP, false);
        if (!hasAgree) {
            // A non-cancelable progress dialog is shown first and handed to the agreement dialog
            // shown above it.
            final ProgressDialog appLoadingDialog = new ProgressDialog(this);
            appLoadingDialog.setMessage("正在加载");
            appLoadingDialog.setCancelable(false);
            appLoadingDialog.show();
            ServicePrivacyInfoDialog servicePrivacyInfoDialog = new ServicePrivacyInfoDialog(this, appLoadingDialog);
            servicePrivacyInfoDialog.setOnAgreeCallback(() -> mPresenter.gotoMainPage(LoadingActivity.this, 0));
            servicePrivacyInfoDialog.show();
        } else {
            // Only users who have already agreed get SDK initialisation here; the SdkInitManager
            // instance is not kept, so only its constructor's effects matter.
            new SdkInitManager(mContext);
            mPresenter.readLoadingImage();
            mPresenter.getLoadingImage();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return for REQUEST_CODE_INTRO refreshes the image and schedules the
        // main page.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_INTRO) {
            mPresenter.getLoadingImage();

            showMainPage();
        }
    }

    /**
     * The weak reference lets the timer keep running without holding the activity; with the second
     * constructor the reference stays null and both callbacks do nothing.
     */
    private static class CountDownTimerTextView extends CountDownTimer {
        WeakReference<LoadingActivity> weakReference;

        private CountDownTimerTextView(long millisInFuture,
                                       long countDownInterval, LoadingActivity activity) {
            super(millisInFuture, countDownInterval);
            weakReference = new WeakReference<>(activity);
        }

        public CountDownTimerTextView(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }


        @Override
        public void onFinish() {
            if (weakReference != null && weakReference.get() != null) {
                weakReference.get().mTvSkip.setText("1s 跳过");
            }
        }


        @Override
        public void onTick(long millisUntilFinished) {
            if (weakReference != null && weakReference.get() != null) {
                // Integer division truncates, e.g. 2500 ms shows 2s, and ticks under 1000 ms are
                // ignored, so 0s is never shown.
                if (millisUntilFinished >= 1000) {
                    weakReference.get().mTvSkip.setText((millisUntilFinished / 1000)
                            + "s 跳过");
                }
            }
        }
    }


    @Override
    protected void onDestroy() {
        if (isRegisterEventBus()) {
            EventBus.getDefault().unregister(this);
        }
        dismissProgressDialog();
        if (mPresenter != null) {
            mPresenter.detachView();
        }
        // Cancelling the timer and removing the runnable stop text updates and navigation once the
        // activity is destroyed.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        mImageView.removeCallbacks(runnable);
        super.onDestroy();
    }
}
