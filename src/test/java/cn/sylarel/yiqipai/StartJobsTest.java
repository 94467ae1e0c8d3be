/*
 * Exercises what surrounds a start of the app. The launcher goes through LaunchActivity to
 * LoadingActivity, where a splash ad cached by one start is shown with a countdown by the next;
 * deep links, crash reporting and device registration also pass through the start. On the main
 * screen it covers the update offer, the popup ad, the notification prompt and forced re-login.
 * Timed behaviour is driven by advancing the paused main looper with idleFor, and replies from the
 * test server are awaited with waitUntil. Because the singleton managers keep state across tests,
 * both setUp and tearDown clear the cached splash ad, and tearDown also blanks the token and push
 * client id.
 */
package cn.sylarel.yiqipai;

import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import cn.sylarel.android.utils.PreferencesUtils;
import cn.sylarel.lib.base.ServerConfigManager;
import cn.sylarel.lib.base.http.GsonUtils;
import cn.sylarel.lib.base.http.ParamsManager;
import cn.sylarel.lib.base.manager.AccountManager;
import cn.sylarel.lib.base.manager.SplashManager;
import cn.sylarel.lib.base.manager.impl.SplashServiceImpl;
import cn.sylarel.lib.base.model.MMkvKey;
import cn.sylarel.lib.base.model.response.AdvResponse;
import cn.sylarel.lib.base.utils.SharedPreferencesManager;
import cn.sylarel.yiqipai.activity.AuctionDetailActivity;
import cn.sylarel.yiqipai.activity.ErrorMessageActivity;
import cn.sylarel.yiqipai.activity.LaunchActivity;
import cn.sylarel.yiqipai.activity.LoadingActivity;
import cn.sylarel.yiqipai.activity.WebActivity;
import cn.sylarel.yiqipai.activity.YiQiPaiActivity;
import cn.sylarel.yiqipai.activity.account.LoginActivity;
import cn.sylarel.yiqipai.app.AppException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

import static cn.sylarel.yiqipai.AppTestSupport.follow;
import static cn.sylarel.yiqipai.AppTestSupport.shownDialog;
import static cn.sylarel.yiqipai.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A later start with the cached splash ad, its link, the popup ad, the notification
 * prompt, the forced re-login, crash handling, device registration.
 */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {

    /**
     * The Robolectric application for the current test, used for system services, preferences and
     * the crash handler.
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.server();
        app = RuntimeEnvironment.getApplication();
        clearSplashCache();
    }

    @After
    public void tearDown() throws Exception {
        // a start's splash refresh may still be answering: let it land before the cache is cleared
        for (int i = 0; i < 10; i++) {
            // Ten rounds of idling with 50 ms sleeps, about half a second in all.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // An empty token ends any login, and an empty client id keeps a registration from carrying
        // into the next test.
        AccountManager.getInstance().saveToken("");
        AccountManager.getInstance().saveClientId("");
        clearSplashCache();
    }

    /**
     * The managers are singletons holding the context of the JVM's first test application, so what
     * they store outlives a test: each test starts and ends with no splash ad cached.
     */
    private static void clearSplashCache() throws Exception {
        // The manager's context is private, so it is read by reflection to remove the
        // SPLASH_SUPPLIER entry from the very preferences the manager uses.
        Field context = SplashServiceImpl.class.getDeclaredField("mContext");
        context.setAccessible(true);
        PreferencesUtils.remove((Context) context.get(SplashManager.getInstance()), "SPLASH_SUPPLIER");
    }

    /** The launcher starts the app; returns the loading screen it opens. */
    private static ActivityController<LoadingActivity> launch() {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setClassName(RuntimeEnvironment.getApplication(), LaunchActivity.class.getName());
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class, intent).setup().get();
        // LaunchActivity only forwards, so the intent it started is what builds the loading
        // screen; setup runs that screen through to resumed.
        Intent next = shadowOf(launch).getNextStartedActivity();
        return Robolectric.buildActivity(LoadingActivity.class, next).setup();
    }

    /** A later start: the first one (consent given, no ad yet) goes straight on and caches the ad. */
    private ActivityController<LoadingActivity> laterStartWithCachedAd() throws InterruptedException {
        // Marking the app as opened before, so the first launch goes straight to the main screen
        // while its splash request caches the ad.
        SharedPreferencesManager.putBoolean(MMkvKey.NOT_FIRST_OPEN_APP, true);
        follow(launch().get(), YiQiPaiActivity.class);
        waitUntil("the splash ad cached", () -> SplashManager.getInstance().readSplash() != null);
        // The second launch finds the cached ad and shows it.
        return launch();
    }

    @Test
    public void laterStartShowsTheCachedAdWithACountdownThenTheMainScreen() throws Exception {
        LoadingActivity loading = laterStartWithCachedAd().get();
        TextView skip = loading.findViewById(R.id.tv_loading_skip);
        assertTrue(skip.isShown());
        assertTrue(loading.findViewById(R.id.tv_loading_goto).isShown());
        // The countdown starts at 3 s and drops by one each second; the label is read after each
        // looper advance.
        assertEquals("3s 跳过", skip.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals("2s 跳过", skip.getText().toString());
        // peekNextStartedActivity leaves the intent in place, so the later follow can still find
        // it. Nothing is started after 1 s, and the main screen opens once a total of 3000 ms has
        // passed.
        assertNull(shadowOf(loading).peekNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        follow(loading, YiQiPaiActivity.class);
    }

    @Test
    public void skipGoesToTheMainScreenAtOnce() throws Exception {
        LoadingActivity loading = laterStartWithCachedAd().get();
        loading.findViewById(R.id.tv_loading_skip).performClick();
        follow(loading, YiQiPaiActivity.class);
    }

    @Test
    public void leavingDuringTheAdOpensNoMainScreenLater() throws Exception {
        ActivityController<LoadingActivity> controller = laterStartWithCachedAd();
        // Back, then destroying the screen, must cancel the pending countdown, so no main screen
        // appears even 3000 ms later.
        controller.get().onBackPressed();
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertNull(shadowOf(controller.get()).peekNextStartedActivity());
    }

    @Test
    public void tappingTheSplashAdOpensItsLinkThenTheMainScreen() throws Exception {
        ActivityController<LoadingActivity> controller = laterStartWithCachedAd();
        LoadingActivity loading = controller.get();
        // This view opens the cached ad's url in WebActivity, passed as the url extra.
        loading.findViewById(R.id.tv_loading_goto).performClick();
        Intent web = shadowOf(loading).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(SplashManager.getInstance().readSplash().getUrl(), web.getStringExtra("url"));
        // while the ad's page is open the start waits; back from it, the main screen a second later
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
        // Even past the 3 s countdown, nothing starts while the ad's page is in front.
        assertNull(shadowOf(loading).peekNextStartedActivity());
        // Pausing and resuming stands in for returning from the ad's page, after which the main
        // screen follows within 1000 ms.
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        follow(loading, YiQiPaiActivity.class);
    }

    @Test
    public void deepLinksOpenTheirScreenThroughTheStart() throws Exception {
        // Both link schemes must reach the same lot detail through the whole start chain.
        SharedPreferencesManager.putBoolean(MMkvKey.NOT_FIRST_OPEN_APP, true);
        for (String link : new String[]{"yqp://auctionDetail?itemId=1002", "yicaibao://auctionDetail?itemId=1003"}) {
            Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
            view.setClassName(app, LaunchActivity.class.getName());
            LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class, view).setup().get();
            LoadingActivity loading = follow(launch, LoadingActivity.class);
            // the first start caches a splash ad, which the next start shows for 3 s
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
            // The main screen passes the deep link on to the lot detail.
            YiQiPaiActivity main = follow(loading, YiQiPaiActivity.class);
            AuctionDetailActivity detail = follow(main, AuctionDetailActivity.class);
            // The itemId extra is the text after '=', for example 1002 for the first link.
            assertEquals(link.substring(link.indexOf('=') + 1), detail.getIntent().getStringExtra("itemId"));
        }
    }

    @Test
    public void aNewerVersionIsOfferedDownloadedAndHandedToTheInstaller() throws Exception {
        AppTestSupport.alignDownloads();
        // The server advertises 9.9.9 so an update is offered; the finally block puts back 1.0.0
        // so later tests see no update.
        AppTestSupport.server().release("9.9.9");
        try {
            YiQiPaiActivity main = openMain();
            // The offer is a framework AlertDialog, unlike the androidx AlertDialog used by the
            // notification prompt below.
            waitUntil("the update dialog", () -> shownDialog() instanceof android.app.AlertDialog);
            android.app.AlertDialog update = (android.app.AlertDialog) shownDialog();
            assertEquals("发现新版本", shadowOf(update).getTitle().toString());
            // Accepting starts the download, and the installer intent appears only after it
            // finishes, hence the wait.
            update.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            waitUntil("the installer", () -> shadowOf(main).peekNextStartedActivity() != null);
            Intent install = shadowOf(main).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, install.getAction());
            assertEquals("application/vnd.android.package-archive", install.getType());
            // The downloaded file is handed over through the app's content provider under
            // Download/cn.sylarel.yiqipai/myDir.
            assertEquals("content://cn.sylarel.yiqipai.provider/external/Download/cn.sylarel.yiqipai/myDir/auctions.apk",
                    install.getData().toString());
        } finally {
            AppTestSupport.server().release("1.0.0");
        }
    }

    /** The main screen as the start opens it; its checks run 100 ms after it is created. */
    private static YiQiPaiActivity openMain() {
        YiQiPaiActivity main = Robolectric.buildActivity(YiQiPaiActivity.class).setup().get();
        // The main screen runs its checks 100 ms after creation, so the looper is advanced exactly
        // that far.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return main;
    }

    private static Dialog dailyDialog() {
        Dialog dialog = shownDialog();
        // The popup is recognised by its iv_daily_adv image; any other shown dialog, or none,
        // yields null.
        return dialog != null && dialog.findViewById(R.id.iv_daily_adv) != null ? dialog : null;
    }

    @Test
    public void popupAdShowsOnTheMainScreenAndOpensItsLink() throws Exception {
        YiQiPaiActivity main = openMain();
        waitUntil("the popup ad", () -> dailyDialog() != null);
        // Tapping the image closes the popup and opens the lot detail named by the ad's url, item
        // 1002.
        dailyDialog().findViewById(R.id.iv_daily_adv).performClick();
        assertNull(dailyDialog());
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(AuctionDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("1002", detail.getStringExtra("itemId"));
    }

    @Test
    public void popupAdIsShownAtMostItsNumberOfTimesPerAd() {
        YiQiPaiActivity main = Robolectric.buildActivity(YiQiPaiActivity.class).setup().get();
        for (int i = 0; i < 3; i++) {
            // The same ad, offered three times with a limit of 2, must be shown only twice.
            main.showAdvList(ads("sylarel://auctionDetail?itemId=1001"), 2);
        }
        assertEquals(2, dailyDialogsShown());
        // A second ad that differs only in its url is counted separately, so it shows once more,
        // for 3 in all.
        main.showAdvList(ads("sylarel://auctionDetail?itemId=1002"), 2);
        assertEquals(3, dailyDialogsShown());
    }

    private static List<AdvResponse.AdvItemEntity> ads(String url) {
        // Builds the response the server would send: num 2 and a single item whose url is the one
        // given.
        return GsonUtils.getGson().fromJson("{\"num\":2,\"items\":[{\"id\":\"1\",\"pic\":\"\",\"url\":\"" + url + "\"}]}",
                AdvResponse.class).getItems();
    }

    private static int dailyDialogsShown() {
        int shown = 0;
        // Counts every popup ad ever shown in this test, including dismissed ones, because
        // getShownDialogs keeps them.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.findViewById(R.id.iv_daily_adv) != null) {
                shown++;
            }
        }
        return shown;
    }

    @Test
    public void notificationsOffAsksToTurnThemOn() {
        // Notifications are switched off through the NotificationManager shadow before the main
        // screen is built.
        shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        YiQiPaiActivity main = openMain();
        AlertDialog prompt = null;
        // The last showing androidx AlertDialog is taken as the prompt.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AlertDialog && dialog.isShowing()) {
                prompt = (AlertDialog) dialog;
            }
        }
        assertEquals("去打开通知权限？", ((TextView) prompt.findViewById(android.R.id.message)).getText().toString());
        // Accepting the prompt opens the app's own notification settings, with the package name as
        // extra.
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent settings = shadowOf(main).getNextStartedActivity();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, settings.getAction());
        assertEquals(app.getPackageName(), settings.getStringExtra(Settings.EXTRA_APP_PACKAGE));
    }

    @Test
    public void anExpiredSessionSendsToTheLoginScreen() throws Exception {
        // A token the server rejects, so the first authenticated request fails.
        AccountManager.getInstance().saveToken("expired-token");
        YiQiPaiActivity main = Robolectric.buildActivity(YiQiPaiActivity.class).setup().get();
        main.findViewById(R.id.ll_yqp_main_me).performClick();
        // The Me tab becomes selected at once; the login screen follows only after the request
        // fails and the account is logged out.
        assertTrue(main.findViewById(R.id.yqp_main_me).isSelected());
        waitUntil("the login screen", () -> shadowOf(main).peekNextStartedActivity() != null);
        assertFalse(AccountManager.getInstance().isLogin());
        follow(main, LoginActivity.class);
    }

    /**
     * An uncaught exception handed to the handler that the app installs in debug mode
     * (AuctionApplication.init); the System.exit that ends it is stopped here.
     */
    private void crash(Throwable error) {
        // The handler AppException builds for this application, the one the app installs in debug
        // mode.
        Thread.UncaughtExceptionHandler handler = AppException.getAppExceptionHandler(app);
        SecurityManager previous = System.getSecurityManager();
        // The replacement security manager turns the handler's System.exit into a
        // SecurityException and permits every other check, so the test process keeps running.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit");
            }

            @Override
            public void checkPermission(java.security.Permission permission) {
            }
        });
        try {
            handler.uncaughtException(Thread.currentThread(), error);
        } catch (SecurityException exited) {
            // the process would end here
        } finally {
            // The previous security manager comes back even if the handler throws something else.
            System.setSecurityManager(previous);
        }
    }

    @Test
    public void aCrashInADebugEnvironmentShowsTheReport() {
        // Marking the environment as debug makes a crash open the report screen.
        ServerConfigManager.getInstance().changeReleaseType(app, "debug");
        crash(new IllegalStateException("boom in debug"));
        // The report intent is started from the application context, so it is read from the
        // application's shadow.
        Intent report = shadowOf(app).getNextStartedActivity();
        ErrorMessageActivity screen = Robolectric.buildActivity(ErrorMessageActivity.class, report).setup().get();
        assertTrue(((TextView) screen.findViewById(R.id.tv_error_message)).getText().toString().contains("boom in debug"));
    }

    @Test
    public void aCrashIsSavedThenUploadedAndClearedAtTheNextStart() throws Exception {
        // The nano time makes the message unique, so a log left behind by another test cannot
        // satisfy the checks.
        String message = "boom " + System.nanoTime();
        crash(new IllegalStateException(message));
        // A crash is stored under CRASH_LOG first.
        assertTrue(PreferencesUtils.getString(app, "CRASH_LOG").contains(message));
        launch();
        // The next launch uploads the log and removes it; the server must then hold a log
        // containing the message.
        waitUntil("the crash log uploaded", () -> PreferencesUtils.getString(app, "CRASH_LOG") == null);
        assertTrue(AppTestSupport.server().crashLogs().stream().anyMatch(log -> log.contains(message)));
    }

    @Test
    public void theStartRegistersTheDeviceWithItsPushClientId() throws Exception {
        String clientId = "cid-" + System.nanoTime();
        // A unique client id, so a registration from another test cannot match.
        AccountManager.getInstance().saveClientId(clientId);
        launch();
        // The server records the client id against the device's IMEI, and the test waits until
        // that pairing arrives.
        waitUntil("the device registered", () -> clientId.equals(AppTestSupport.server().clientIdOf(ParamsManager.getIMEI())));
    }
}
