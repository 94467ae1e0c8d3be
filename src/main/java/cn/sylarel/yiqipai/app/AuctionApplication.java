/*
 * Application entry point. On creation it sets up preference storage, analytics pre-init, the
 * server environment and logging, the route table with a login interceptor, and lifecycle
 * callbacks that track the resumed activity and report resume and pause to MobclickAgent. Full
 * init and SDK setup run at startup only when the NOT_FIRST_OPEN_APP flag is set. Otherwise they
 * run when an OverallEvent arrives on the EventBus, to which the application stays registered.
 * initMMkv must run before anything reads SharedPreferencesManager.
 */
package cn.sylarel.yiqipai.app;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.multidex.MultiDex;

import cn.sylarel.android.utils.ToastUtils;
import cn.sylarel.lib.base.BaseApplication;
import cn.sylarel.lib.base.ServerConfigManager;
import cn.sylarel.lib.base.http.HttpClientManager;
import cn.sylarel.lib.base.manager.AccountManager;
import cn.sylarel.lib.base.model.MMkvKey;
import cn.sylarel.lib.base.model.event.OverallEvent;
import cn.sylarel.lib.base.utils.InitUtils;
import cn.sylarel.lib.base.utils.MetaDataUtil;
import cn.sylarel.lib.base.utils.RouterMap;
import cn.sylarel.lib.base.utils.Routers;
import cn.sylarel.lib.base.utils.SharedPreferencesManager;
import cn.sylarel.yiqipai.BuildConfig;
import cn.sylarel.yiqipai.R;
import cn.sylarel.yiqipai.activity.AuctionDetailActivity;
import cn.sylarel.yiqipai.activity.IPostedListActivity;
import cn.sylarel.yiqipai.activity.ImagePagerActivity;
import cn.sylarel.yiqipai.activity.WebActivity;
import cn.sylarel.yiqipai.activity.YiQiPaiActivity;
import cn.sylarel.yiqipai.activity.YiQiPaiAssetLeaseActivity;
import cn.sylarel.yiqipai.activity.YiQiPaiBalancePaymentDetailActivity;
import cn.sylarel.yiqipai.activity.YiQiPaiBondDetailActivity;
import cn.sylarel.yiqipai.activity.YiQiPaiFeesDetailActivity;
import cn.sylarel.yiqipai.activity.YiQiPaiPayActivity;
import cn.sylarel.yiqipai.activity.YiQiPaiSearchResultActivity;
import cn.sylarel.yiqipai.activity.YiQiPaiSubleaseDetailActivity;
import cn.sylarel.yiqipai.activity.account.ChangeEnvironmentActivity;
import cn.sylarel.yiqipai.activity.account.LoginActivity;

import com.bumptech.glide.request.target.ViewTarget;
import com.liulishuo.filedownloader.FileDownloader;
import com.lzh.nonview.router.Router;
import com.lzh.nonview.router.exception.NotFoundException;
import com.lzh.nonview.router.module.RouteCreator;
import com.lzh.nonview.router.module.RouteMap;
import com.lzh.nonview.router.route.ActivityRouteBundleExtras;
import com.lzh.nonview.router.route.RouteCallback;
import com.lzh.nonview.router.route.RouteInterceptor;
import com.orhanobut.logger.LogLevel;
import com.orhanobut.logger.Logger;
import com.tencent.smtt.sdk.QbSdk;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AuctionApplication extends BaseApplication {
    /**
     * Holds the fragment manager of the most recently resumed AppCompatActivity. Resuming any
     * other kind of activity leaves the previous value in place.
     */
    private FragmentManager mFragmentManager;
    private Context mAppContext;

    @Override
    public void onCreate() {
        super.onCreate();
        mAppContext = this;
        MultiDex.install(this);
        // Registration lets onNeedLoginEvent receive OverallEvent. There is no matching unregister
        // because the application lives as long as the process.
        EventBus.getDefault().register(this);
        FileDownloader.setup(getApplicationContext());
        // Must precede preInitEnvironment and the flag check below, since both read
        // SharedPreferencesManager.
        initMMkv();
        preInitAnalyze();
        preInitEnvironment();
        // The flag defaults to false, so on a launch where it was never stored, init and initSdk
        // wait for an OverallEvent instead.
        if (SharedPreferencesManager.getBoolean(MMkvKey.NOT_FIRST_OPEN_APP, false)) {
            init();
            initSdk();
        }
        // The router is set up on every launch, independent of the first-open flag, so routes and
        // the login interceptor are always available.
        initRouter();
        registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                if (activity instanceof AppCompatActivity) {
                    mFragmentManager = ((AppCompatActivity) activity).getSupportFragmentManager();
                }
                // MobclickAgent resume and pause calls are paired per activity through these two
                // callbacks.
                MobclickAgent.onResume(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
                MobclickAgent.onPause(activity);
            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });
    }

    /**
     * 初始化环境配置项（正式服/测试服）
     */
    private void preInitEnvironment() {
        // The build flag is stored and then read straight back, so the branch always follows
        // BuildConfig.DEBUG_MODE. Debug builds take the environment from the stored release type
        // and log everything; other builds force "release" and turn logging off.
        SharedPreferencesManager.putBoolean("DEBUG_MODE", BuildConfig.DEBUG_MODE);
        if (SharedPreferencesManager.getBoolean("DEBUG_MODE", false)) {
            String releaseType = ServerConfigManager.getInstance().getReleaseType(getApplicationContext());
            HttpClientManager.getInstance().changeEnvironment(releaseType);
            Logger.init().logLevel(LogLevel.FULL);
        } else {
            Logger.init().logLevel(LogLevel.NONE);
            HttpClientManager.getInstance().changeEnvironment("release");
        }
    }

    private void initMMkv() {
        SharedPreferencesManager.init(getApplicationContext());
    }

    /**
     * Called from onCreate when the first-open flag is set and again from onNeedLoginEvent. The X5
     * callback only logs whether the X5 core loaded or the system core is used instead.
     */
    public void initSdk() {
        InitUtils.init(getApplicationContext());
        QbSdk.initX5Environment(this, new QbSdk.PreInitCallback() {
            @Override
            public void onViewInitFinished(boolean b) {
                if (b) {
                    Logger.i("X5内核加载成功");
                } else {
                    Logger.i("X5内核加载失败，自动切换到系统内核");
                }
            }

            @Override
            public void onCoreInitFinished() {

            }
        });
    }


    /**
     * Finds the running process whose pid matches this one and compares its name with the package
     * name. It returns false when the process list is unavailable or has no match.
     */
    private boolean inMainProcess(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.pid == android.os.Process.myPid()) {
                    return context.getPackageName().equals(info.processName);
                }
            }
        }
        return false;
    }

    private void init() {
        // Gives Glide's view targets their own tag id so Glide does not occupy the view's default
        // tag.
        ViewTarget.setTagId(R.id.glide_tag);

        // Only the main process rewrites DEBUG_MODE. Other processes read whatever value is
        // already stored.
        if (inMainProcess(this)) {
            SharedPreferencesManager.putBoolean("DEBUG_MODE", BuildConfig.DEBUG_MODE);
        }
        // The crash handler is installed only in debug mode. Each call to init installs a new
        // handler that wraps the one already in place.
        if (SharedPreferencesManager.getBoolean("DEBUG_MODE", false)) {
            Thread.setDefaultUncaughtExceptionHandler(AppException.getAppExceptionHandler(getApplicationContext()));
        }

    }

    private void initRouter() {
        Router.addRouteCreator(new RouteCreator() {
            @Override
            public Map<String, RouteMap> createRouteRules() {
                // Later puts with a repeated key replace the earlier entry; the repeated keys here
                // map to the same activity again.
                Map<String, RouteMap> map = new HashMap<>();
                //用户登录
                map.put("sylarel://userLogin", new RouteMap(LoginActivity.class));
                //h5界面
                map.put("sylarel://web", new RouteMap(WebActivity.class));
                //环境切换页面
                map.put("sylarel://changeEnvironment", new RouteMap(ChangeEnvironmentActivity.class));
                //首页
                map.put("sylarel://yiqipai", new RouteMap(YiQiPaiActivity.class));
                // The yiqipai, purchaser and supplier URIs all open the same home activity.
                map.put("sylarel://purchaser", new RouteMap(YiQiPaiActivity.class));
                map.put("sylarel://supplier", new RouteMap(YiQiPaiActivity.class));
                //佣金详情页
                map.put("sylarel://auctionCommissionDetail", new RouteMap(YiQiPaiFeesDetailActivity.class));
                //竞拍支付
                map.put("sylarel://auctionPay", new RouteMap(YiQiPaiPayActivity.class));
                //资产租赁
                map.put("sylarel://auctionForRent", new RouteMap(YiQiPaiAssetLeaseActivity.class));
                //搜索
                map.put("sylarel://yiqipaiSearchItem", new RouteMap(YiQiPaiSearchResultActivity.class));
                //查看大图
                map.put("sylarel://imagePreview", new RouteMap(ImagePagerActivity.class));
                //拍品详情
                map.put("sylarel://auctionDetail", new RouteMap(AuctionDetailActivity.class));
                //尾款支付详情
                map.put("sylarel://auctionFinalOrderDetai", new RouteMap(YiQiPaiBalancePaymentDetailActivity.class));
                //保证金支付详情
                map.put("sylarel://auctionDesposit", new RouteMap(YiQiPaiBondDetailActivity.class));
                //佣金详情页
                map.put("sylarel://auctionCommissionDetail", new RouteMap(YiQiPaiFeesDetailActivity.class));
                //拍品详情页
                map.put("sylarel://auctionDetail", new RouteMap(AuctionDetailActivity.class));
                // 我的发布
                map.put("sylarel://iPostedList", new RouteMap(IPostedListActivity.class));
                // 转租转让详情
                map.put("sylarel://subleaseDetail", new RouteMap(YiQiPaiSubleaseDetailActivity.class));


                return map;
            }
        });

        Router.setGlobalRouteInterceptor(new RouteInterceptor() {
            @Override
            public boolean intercept(Uri uri, ActivityRouteBundleExtras activityRouteBundleExtras, Context context) {
                //区分登录情况的路由界面，进行拦截
                if (RouterMap.needLogin(uri)) {
                    Logger.d("拦截到需要登录的uri:" + uri.toString());
                    if (!AccountManager.getInstance().isLogin()) {
                        Logger.d("当前未登录，跳转到登录页面");
                        ToastUtils.showShortToast(context, "还没有登录，请先登录哦~");
                        // This redirect also passes through the same global interceptor.
                        Routers.open("sylarel://userLogin", context);
                        return true;
                    }
                }
                return false;
            }

            @Override
            public void onIntercepted(Uri uri, ActivityRouteBundleExtras activityRouteBundleExtras, Context context) {
            }

        });
        Router.setGlobalRouteCallback(new RouteCallback() {
            @Override
            public void onOpenSuccess(Uri uri, String s) {
            }

            @Override
            public void onOpenFailed(Uri uri, Exception e) {
                // Only the path part of the URI is logged, so the scheme, host and query are not
                // shown.
                Logger.e("路由地址打开失败：" + uri.getPath());
                e.printStackTrace();
            }

            @Override
            public void notFound(Uri uri, NotFoundException e) {
                Logger.e("路由地址未找到：" + uri.getPath());
            }
        });
    }

    private void preInitAnalyze() {
        // The channel passed to pre-init comes from getChannel, so it falls back to "debug" when
        // no manifest channel is found.
        UMConfigure.preInit(this, "YOUR_UMENG_APP_KEY", getChannel());
    }

    /**
     * Runs on the main thread. Each OverallEvent repeats init and initSdk, including when they
     * already ran at startup.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNeedLoginEvent(OverallEvent event) {

        init();
        initSdk();

    }


    /**
     * Reads the UMENG_CHANNEL meta-data value. An empty value or any exception during the lookup
     * falls back to "debug".
     */
    private String getChannel() {
        try {
            String channel = MetaDataUtil.getAppMetaDataString(this, "UMENG_CHANNEL");
            if (!TextUtils.isEmpty(channel)) {
                return channel;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "debug";
    }
}
