/*
 * Drives the main screen's bottom bar under Robolectric. Each test gets a freshly built main
 * activity, created after the test server is up. Tests click the tab containers and check which
 * inner tab view is selected, or press back twice to check the exit rule. The main looper is idled
 * after each click so that posted UI work runs before the assertions read the views.
 */
package cn.sylarel.yiqipai;

import android.os.Looper;

import cn.sylarel.yiqipai.activity.YiQiPaiActivity;
import cn.sylarel.yiqipai.activity.account.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static cn.sylarel.yiqipai.AppTestSupport.follow;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The bottom tabs, double back press. */
@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {

    /**
     * Rebuilt before every test, so tab selection and the back-press state never carry over
     * between tests.
     */
    private YiQiPaiActivity main;

    @Before
    public void open() {
        AppTestSupport.server();
        main = Robolectric.buildActivity(YiQiPaiActivity.class).setup().get();
        // Runs whatever the activity's setup posted to the main looper, so each test starts from a
        // settled screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void subleaseAndHomeTabsCanBeSelected() {
        // The click goes to the tab's container (the ll_ id), while selection is read from the
        // inner view, so both must stay linked.
        main.findViewById(R.id.ll_yqp_main_sublease).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.findViewById(R.id.yqp_main_sublease).isSelected());
        assertFalse(main.findViewById(R.id.yqp_main_home).isSelected());

        main.findViewById(R.id.ll_yqp_main_home).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.findViewById(R.id.yqp_main_home).isSelected());
        assertFalse(main.findViewById(R.id.yqp_main_sublease).isSelected());
    }

    @Test
    public void meWhileLoggedOutOpensLogin() {
        // While logged out, the Me tab does not switch. Its click starts the login screen instead,
        // so the Me view stays unselected.
        main.findViewById(R.id.ll_yqp_main_me).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        follow(main, LoginActivity.class);
        assertFalse(main.findViewById(R.id.yqp_main_me).isSelected());
    }

    @Test
    public void doubleBackPressFinishesTheMainScreen() {
        // The first press only arms the exit and leaves the screen running. A second press right
        // after finishes the activity.
        main.onBackPressed();
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
