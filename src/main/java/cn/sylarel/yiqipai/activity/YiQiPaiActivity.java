/*
 * Hosts a three-tab screen (home, sublease, me) that swaps fragments in one container through
 * FragmentUtils.switchContent, keeping the selected icon and label states in step with the current
 * tab index. Tabs change from bottom-bar clicks, the "tab" extra of launch or new intents,
 * EventBus tab events and a login result. Each click method sets the selected states, then calls
 * doOnTabSelected, which records both the shown fragment and the index. The index is saved across
 * recreation, and stale restored fragments are removed before fresh ones are built. The activity
 * also routes notice and scheme URIs, debounces login requests, limits a daily ad dialog with
 * counters kept in preferences, and needs a second back press to exit.
 */
package cn.sylarel.yiqipai.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import cn.sylarel.android.utils.PreferencesUtils;
import cn.sylarel.android.utils.ToastUtils;
import cn.sylarel.lib.base.BaseActivity;
import cn.sylarel.lib.base.DailyDialog;
import cn.sylarel.lib.base.manager.AccountManager;
import cn.sylarel.lib.base.manager.AnalyticsManager;
import cn.sylarel.lib.base.manager.YiqichaMessageManager;
import cn.sylarel.lib.base.model.event.NeedLoginEvent;
import cn.sylarel.lib.base.model.response.AdvResponse;
import cn.sylarel.lib.base.model.response.MainIconResponse;
import cn.sylarel.lib.base.utils.ActivityManager;
import cn.sylarel.lib.base.utils.ImageHelper;
import cn.sylarel.lib.base.utils.NotificationsUtils;
import cn.sylarel.lib.base.utils.Routers;
import cn.sylarel.yiqipai.R;
import cn.sylarel.yiqipai.fragment.YiQiPaiMainFragment;
import cn.sylarel.yiqipai.fragment.YiQiPaiMeFragment;
import cn.sylarel.yiqipai.fragment.YiQiPaiSubleaseFragment;
import cn.sylarel.yiqipai.model.event.YiQiPaiTabSelectEvent;
import cn.sylarel.yiqipai.presenter.YiQiPaiContract;
import cn.sylarel.yiqipai.presenter.YiQiPaiPresenter;
import cn.sylarel.yiqipai.utils.FragmentUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.util.List;
import java.util.Observer;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.functions.Action1;

public class YiQiPaiActivity extends BaseActivity<YiQiPaiPresenter> implements YiQiPaiContract.View, Observer {

    private ImageButton yqpMainHome;
    private ImageButton yqpMainSublease;
    private ImageButton yqpMainMe;

    private TextView tvYqpMainHome;
    private TextView tvYqpMainSublease;
    private TextView tvYqpMainMe;

    private LinearLayout llYqpMainHome;
    private LinearLayout llYqpMainSublease;
    private LinearLayout llYqpMainMe;
    /**
     * 通知打开参数标志
     */
    public static final String KEY_MESSAGE_NOTICE = "MESSAGE_NOTICE";
    /**
     * Intent extra holding a URI that is opened through Routers.open, both at launch and in
     * onNewIntent.
     */
    public static final String KEY_SCHEME_URI = "KEY_SCHEME_URI";
    /**
     * Used both as an intent extra for the starting tab and as the saved-state key, so a recreated
     * activity returns to the same tab.
     */
    private static final String KEY_SELECT_INDEX = "KEY_SELECT_INDEX";

    /**
     * The fragment currently shown, passed to switchContent as the one being replaced; it stays
     * null until the first switch in assignViews.
     */
    private FragmentManager mFragmentManager;
    private Fragment mCurrentFragment;
    private int mCurrentIndex = 0;
    /**
     * Only slots 0 to 2 are filled, so every index given to doOnTabSelected must stay in that
     * range or switchContent receives a null target.
     */
    private final Fragment[] mFragments = new Fragment[5];
    private DailyDialog mDailyDialog;
    /**
     * Cache of the ad dialog counters read in showDailyDialog; both start at 0 before that method
     * first runs.
     */
    private int todayNumber, maxNumber;
    /**
     * Time of the previous back press, compared against a 2000 ms window in onBackPressed.
     */
    private long firstClick = 0;
    /**
     * Time of the previous NeedLoginEvent, used to delay a login route that comes less than 200 ms
     * after the last one.
     */
    private long mLastLoginTime = 0;
    /**
     * assignViews reads this field, so onCreate stores it before calling super.
     */
    private Bundle mSavedInstanceState;

    @Override
    public void showAdvList() {

    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    @Override
    protected YiQiPaiPresenter initPresenter() {
        return new YiQiPaiPresenter();
    }

    /**
     * Starts with no extras, so the activity opens on tab 0.
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent(context, YiQiPaiActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mSavedInstanceState = savedInstanceState;
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void assignViews() {
        // Registers with ActivityManager, whose finishAllActivity is what the double back press
        // uses to close every screen.
        ActivityManager.getInstance().addActivity(this);
        yqpMainHome = findViewById(R.id.yqp_main_home);
        yqpMainSublease = findViewById(R.id.yqp_main_sublease);
        yqpMainMe = findViewById(R.id.yqp_main_me);
        tvYqpMainHome = findViewById(R.id.tv_yqp_main_home);
        tvYqpMainSublease = findViewById(R.id.tv_yqp_main_sublease);
        tvYqpMainMe = findViewById(R.id.tv_yqp_main_me);
        llYqpMainHome = findViewById(R.id.ll_yqp_main_home);
        llYqpMainSublease = findViewById(R.id.ll_yqp_main_sublease);
        llYqpMainMe = findViewById(R.id.ll_yqp_main_me);

        mFragmentManager = getSupportFragmentManager();
        // The saved state, when present, overrides this value; for example, an intent asking for 0
        // and a saved index of 2 reopen on tab 2.
        mCurrentIndex = getIntent().getIntExtra(KEY_SELECT_INDEX, 0);
        if (mSavedInstanceState != null) {
            mCurrentIndex = mSavedInstanceState.getInt(KEY_SELECT_INDEX, 0);
            // drop fragments restored by the system before creating fresh ones
            releaseFragment();
        }
        mFragments[0] = new YiQiPaiMainFragment();
        mFragments[1] = new YiQiPaiSubleaseFragment();
        mFragments[2] = new YiQiPaiMeFragment();

        // Marks the icon and label of the starting tab; an index outside 0 to 2 leaves every tab
        // unselected.
        yqpMainHome.setSelected(mCurrentIndex == 0);
        yqpMainSublease.setSelected(mCurrentIndex == 1);
        yqpMainMe.setSelected(mCurrentIndex == 2);
        tvYqpMainHome.setSelected(mCurrentIndex == 0);
        tvYqpMainSublease.setSelected(mCurrentIndex == 1);
        tvYqpMainMe.setSelected(mCurrentIndex == 2);

        // mCurrentFragment is still null here, so this call shows the first fragment without
        // replacing one.
        doOnTabSelected(mCurrentIndex);
    }

    /**
     * Detaches and removes every non-null fragment the manager holds, all in one transaction; any
     * exception is printed and swallowed, so recreation carries on.
     */
    private void releaseFragment() {
        try {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            List<Fragment> fragmentList = getSupportFragmentManager().getFragments();
            if (fragmentList != null) {
                for (Fragment fragment : fragmentList) {
                    if (fragment == null) {
                        continue;
                    }
                    fragmentTransaction.detach(fragment);
                    fragmentTransaction.remove(fragment);
                }
            }
            // Commits synchronously, so the removal finishes before doOnTabSelected adds the new
            // fragment, and allowing state loss keeps the commit from throwing during restore.
            fragmentTransaction.commitNowAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void registerListeners() {
        llYqpMainHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickHome();
            }
        });
        llYqpMainSublease.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickSublease();
            }
        });
        llYqpMainMe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickMe();
            }
        });
    }

    @Override
    protected void getExtras(Bundle extras) {
        // The tab switch and notice route run before the scheme route, so a scheme screen opens
        // over the already chosen tab.
        handlerBundle(extras);
        String uri = extras.getString(KEY_SCHEME_URI);
        handlerScheme(uri);
    }

    @Override
    protected void doAction() {
        // Posting to the decor view runs the version check and the notification prompt on the main
        // thread, at least 100 ms later and after the current queued work.
        getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {
                mPresenter.checkVersion();
                checkNotificationEnable(mContext);
            }
        }, 100);
    }

    @Override
    public void showAdvDialog() {
        mPresenter.getAlertDialogAdv();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_yiqipai_main;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(KEY_SELECT_INDEX, mCurrentIndex);
    }

    /**
     * switchContent returns the fragment now shown; storing it as mCurrentFragment makes the next
     * call replace the right one.
     */
    private void doOnTabSelected(int index) {
        mCurrentFragment = FragmentUtils.switchContent(mFragmentManager, mCurrentFragment, mFragments[index],
                R.id.store_main_frame, index, false);
        mCurrentIndex = index;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // intent.getExtras may be null, which handlerBundle accepts; getStringExtra then gives
        // null, which handlerScheme ignores.
        handlerBundle(intent.getExtras());
        String uri = intent.getStringExtra(KEY_SCHEME_URI);
        handlerScheme(uri);
    }

    public void handlerBundle(Bundle bundle) {
        if (bundle == null) {
            return;
        }
        // Only the strings "0", "1" and "2" switch tabs; any other value is ignored without
        // affecting the notice route below.
        String tab = bundle.getString("tab");
        if (!TextUtils.isEmpty(tab))
            switch (tab) {
                case "0":
                    clickHome();
                    break;
                case "1":
                    clickSublease();
                    break;
                case "2":
                    clickMe();
                    break;
            }
        String messageBody = bundle.getString(KEY_MESSAGE_NOTICE);
        if (!TextUtils.isEmpty(messageBody)) {
            // Runs even when a tab switch already happened, so a notice can both select a tab and
            // open its target screen.
            Routers.open(messageBody, this);
        }
    }

    private void handlerScheme(String uri) {
        if (!TextUtils.isEmpty(uri)) {
            Routers.open(uri, this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After request 1001 returns OK and the user is still not logged in, the activity falls
        // back to the home tab, which needs no login.
        if (resultCode == RESULT_OK && requestCode == 1001) {
            if (!AccountManager.getInstance().isLogin()) {
                clickHome();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectTab(YiQiPaiTabSelectEvent tabSelectEvent) {
        if (tabSelectEvent != null) {
            // Index 0 selects home and 1 selects sublease; any other value, negative ones
            // included, goes to the "me" tab and its login check.
            if (tabSelectEvent.index == 0) {
                clickHome();
            } else if (tabSelectEvent.index == 1) {
                clickSublease();
            } else {
                clickMe();
            }
        }
    }

    @Override
    public void update(java.util.Observable o, Object arg) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNeedLoginEvent(NeedLoginEvent event) {
        final long curTime = System.currentTimeMillis();
        // Example: events at 0 ms and 150 ms; the first opens login at once, and the second is
        // delayed to about 350 ms. The timestamp updates on every event.
        if (curTime - mLastLoginTime < 200) {
            // RxJava 1's timer emits on its computation scheduler when none is given, so this
            // delayed route runs off the main thread.
            Observable.timer(200, TimeUnit.MILLISECONDS).subscribe(new Action1<Long>() {
                @Override
                public void call(Long aLong) {
                    Routers.open("sylarel://userLogin", YiQiPaiActivity.this);
                }
            });
        } else {
            Routers.open("sylarel://userLogin", YiQiPaiActivity.this);
        }
        mLastLoginTime = curTime;
    }

    public void showMainIcons(List<MainIconResponse.IconEntity> list) {
        for (int i = 0; i < list.size(); i++) {
            MainIconResponse.IconEntity item = list.get(i);
            String choisePic = item.getChoisePic();
            String notChoisePic = item.getNotChoisePic();
            yqpMainHome.setSelected(false);
            yqpMainSublease.setSelected(false);
            yqpMainMe.setSelected(true);
            tvYqpMainHome.setSelected(true);
            tvYqpMainSublease.setSelected(false);
            tvYqpMainMe.setSelected(false);
        }
    }

    /**
     * Loads the selected image first and starts the unselected load only from its callback, so
     * setImageDrawable runs once, after both states are present. Only onResourceReady is handled
     * here, so if either load fails, the button keeps its old image.
     */
    private void displayCustomButtons(final ImageButton imageButton, final String url_select, final String url_unselect) {
        final RequestOptions options = new RequestOptions().dontAnimate();
        final StateListDrawable stateListDrawable = new StateListDrawable();
        ImageHelper.loadImageNoOptions(mContext, url_select).apply(options).into(new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                stateListDrawable.addState(new int[]{android.R.attr.state_selected}, resource);
                ImageHelper.loadImageNoOptions(mContext, url_unselect).apply(options).into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                        // The negated state matches whenever the view is not selected, so exactly
                        // one of the two entries applies at a time.
                        stateListDrawable.addState(new int[]{-android.R.attr.state_selected}, resource);
                        imageButton.setImageDrawable(stateListDrawable);
                        imageButton.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    }
                });
            }
        });
    }


    /**
     * Home needs no login, so it is the fallback tab in onActivityResult.
     */
    private void clickHome() {
        yqpMainHome.setSelected(true);
        yqpMainSublease.setSelected(false);
        yqpMainMe.setSelected(false);
        tvYqpMainHome.setSelected(true);
        tvYqpMainSublease.setSelected(false);
        tvYqpMainMe.setSelected(false);
        doOnTabSelected(0);
        AnalyticsManager.onEvent(mContext, "YQP_tab_home");
    }

    private void clickMe() {
        // A user who is not logged in is sent to login, and the return leaves the current tab and
        // its selected states unchanged.
        if (!AccountManager.getInstance().isLogin()) {
            Routers.open("sylarel://userLogin", mContext);
            return;
        }
        yqpMainHome.setSelected(false);
        yqpMainSublease.setSelected(false);
        yqpMainMe.setSelected(true);
        tvYqpMainHome.setSelected(false);
        tvYqpMainSublease.setSelected(false);
        tvYqpMainMe.setSelected(true);
        doOnTabSelected(2);
        AnalyticsManager.onEvent(mContext, "YQP_tab_mine");
        YiqichaMessageManager.getInstance().refreshOutRedPointInfo();
    }

    private void clickSublease() {
        // Logs two analytics events per click: "Builds" before the switch and "YQP_tab_sublet"
        // after it.
        AnalyticsManager.onEvent(mContext, "Builds");
        yqpMainHome.setSelected(false);
        yqpMainSublease.setSelected(true);
        yqpMainMe.setSelected(false);
        tvYqpMainHome.setSelected(false);
        tvYqpMainSublease.setSelected(true);
        tvYqpMainMe.setSelected(false);
        doOnTabSelected(1);
        AnalyticsManager.onEvent(mContext, "YQP_tab_sublet");
        YiqichaMessageManager.getInstance().refreshOutRedPointInfo();
    }

    private void checkNotificationEnable(final Context context) {
        // Asks on every doAction call while notifications are off; cancel closes the dialog and
        // nothing else happens.
        if (!NotificationsUtils.isOpenNotification(context)) {
            new AlertDialog.Builder(this)
                    .setMessage("去打开通知权限？")
                    .setPositiveButton("打开", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            NotificationsUtils.gotoSetPage(context);
                        }
                    })
                    .setNegativeButton("取消", null)
                    .show();
        }
    }

    @Override
    public void showAdvList(List<AdvResponse.AdvItemEntity> items, int num) {
        // Skips all preference writes once the activity is closing.
        if (isFinishing()) {
            return;
        }
        if (todayNumber == -1) {
            PreferencesUtils.putInt(this, "BADVNUM", num);
        }
        // BADVURL is the last ad URL, BADVNUM counts how often it has been shown and BADVMAXNUM is
        // the allowed count; an empty list resets all three, so no dialog shows.
        if (items == null || items.isEmpty()) {
            PreferencesUtils.putInt(this, "BADVNUM", 0);
            PreferencesUtils.putInt(this, "BADVMAXNUM", 0);
            PreferencesUtils.putString(this, "BADVURL", "");
        } else {
            // A new URL restarts the count at 0; the same URL keeps its count and only refreshes
            // the limit.
            if (!TextUtils.equals(items.get(0).getUrl(), PreferencesUtils.getString(this, "BADVURL"))) {
                String url = items.get(0).getUrl();
                PreferencesUtils.putString(this, "BADVURL", url);
                PreferencesUtils.putInt(this, "BADVNUM", 0);
                PreferencesUtils.putInt(this, "BADVMAXNUM", num);
                showDailyDialog(items);
            } else {
                PreferencesUtils.putInt(this, "BADVMAXNUM", num);
                showDailyDialog(items);
            }
        }
    }

    /**
     * Shows only the first item. Example: count 1 and limit 3 show the dialog and store 2; at
     * count 3 nothing shows.
     */
    private void showDailyDialog(List<AdvResponse.AdvItemEntity> items) {
        todayNumber = PreferencesUtils.getInt(this, "BADVNUM", 0);
        // The -1 default means a missing limit never allows a dialog, since the stored count is
        // never below 0.
        maxNumber = PreferencesUtils.getInt(this, "BADVMAXNUM", -1);
        if (todayNumber < maxNumber) {
            mDailyDialog = new DailyDialog(this, items.get(0));
            mDailyDialog.show();
            todayNumber = todayNumber + 1;
            PreferencesUtils.putInt(this, "BADVNUM", todayNumber);
        }
    }

    @Override
    public void onBackPressed() {
        // The first press only records its time and shows the toast; a second press within 2000 ms
        // closes every tracked activity and clears Glide's memory cache before the normal back
        // handling.
        if (System.currentTimeMillis() - firstClick <= 2000) {
            ActivityManager.getInstance().finishAllActivity();
            System.gc();
            Glide.get(getApplicationContext()).clearMemory();
            super.onBackPressed();
        }
        // Also runs on the exiting press, so the toast appears then as well.
        firstClick = System.currentTimeMillis();
        ToastUtils.showShortToast(this, "再按一次返回键退出义企拍");
    }
}
