/*
 * Starts the app the way the launcher does and follows LaunchActivity to LoadingActivity, where
 * every test begins with the consent dialog already showing. From there, agreeing stores the
 * first-open flag and leads to YiQiPaiActivity with its home tab selected. Declining twice makes
 * the app call System.exit with status 0, and the flag stays unset. The tests also pass through
 * app code that swaps the default uncaught-exception handler, so the @After method puts it back to
 * null after each test.
 */
package cn.sylarel.yiqipai;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import cn.sylarel.lib.base.model.MMkvKey;
import cn.sylarel.lib.base.utils.SharedPreferencesManager;
import cn.sylarel.yiqipai.activity.LaunchActivity;
import cn.sylarel.yiqipai.activity.LoadingActivity;
import cn.sylarel.yiqipai.activity.YiQiPaiActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static cn.sylarel.yiqipai.AppTestSupport.follow;
import static cn.sylarel.yiqipai.AppTestSupport.shownDialog;
import static cn.sylarel.yiqipai.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Start to the consent dialog, agree or decline, double back. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Set in the setup so the agree test can follow on from this screen to the main one.
     */
    private LoadingActivity loading;

    @Before
    public void launch() throws Exception {
        AppTestSupport.server();
        // The MAIN action, the LAUNCHER category and an explicit class name give the same intent a
        // home-screen tap sends, so LaunchActivity takes its normal first-start path.
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setClassName(RuntimeEnvironment.getApplication(), LaunchActivity.class.getName());
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class, intent).setup().get();
        loading = follow(launch, LoadingActivity.class);
        // The wait checks for the agree button, not just any dialog, so it passes only once the
        // consent dialog itself is up.
        waitUntil("the consent dialog", () -> shownDialog() != null
                && shownDialog().findViewById(R.id.service_privacy_info_agree) != null);
    }

    /** Agreeing installs the app's crash handler, which would end the test run on a later crash. */
    @After
    public void removeCrashHandler() {
        Thread.setDefaultUncaughtExceptionHandler(null);
    }

    @Test
    public void firstStartShowsTheConsentDialog() {
        // On a first start the decline button is visible and the flag, read with a default of
        // false, is still false.
        assertTrue(shownDialog().findViewById(R.id.service_privacy_info_not_agree).isShown());
        assertFalse(SharedPreferencesManager.getBoolean(MMkvKey.NOT_FIRST_OPEN_APP, false));
    }

    @Test
    public void agreeingOpensTheMainScreen() throws Exception {
        shownDialog().findViewById(R.id.service_privacy_info_agree).performClick();
        // The click posts its work to the main looper, and idling runs it before the flag is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(SharedPreferencesManager.getBoolean(MMkvKey.NOT_FIRST_OPEN_APP, false));
        YiQiPaiActivity main = follow(loading, YiQiPaiActivity.class);
        assertTrue(main.findViewById(R.id.ll_yqp_main_home).isShown());
        assertTrue(main.findViewById(R.id.yqp_main_home).isSelected());
    }

    @Test
    public void decliningTwiceExits() throws Exception {
        Dialog consent = shownDialog();
        consent.findViewById(R.id.service_privacy_info_not_agree).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Declining once replaces the consent dialog with a reminder dialog, which is told apart
        // by its own decline button.
        Dialog reminder = shownDialog();
        assertNotNull(reminder.findViewById(R.id.remind_info_not_agree));
        // The previous manager is saved so the finally block can put it back, even when an
        // assertion or the click throws.
        SecurityManager previous = System.getSecurityManager();
        // A one-element array lets the anonymous class write the exit code out. The value -1 means
        // System.exit was never reached.
        int[] status = {-1};
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int code) {
                // checkExit records the code and then throws, so System.exit stops there and the
                // JVM running the tests keeps going.
                status[0] = code;
                throw new SecurityException("exit");
            }

            // An empty checkPermission allows every other check, so only exit is intercepted.
            @Override
            public void checkPermission(java.security.Permission permission) {
            }
        });
        try {
            reminder.findViewById(R.id.remind_info_not_agree).performClick();
        } catch (RuntimeException expected) {
            // System.exit was called (the click handler runs inside an Rx chain, which wraps it)
        } finally {
            System.setSecurityManager(previous);
        }
        // A status of 0 proves System.exit was called, and that it was called with 0 rather than
        // left at the -1 default.
        assertEquals(0, status[0]);
        assertFalse(SharedPreferencesManager.getBoolean(MMkvKey.NOT_FIRST_OPEN_APP, false));
    }
}
