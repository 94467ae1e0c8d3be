package cn.sylarel.yiqipai;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import cn.sylarel.lib.base.manager.AccountManager;
import cn.sylarel.lib.base.manager.login.PasswordLoginRequest;
import cn.sylarel.yiqipai.activity.AuctionDetailActivity;
import cn.sylarel.yiqipai.activity.YiQiPaiActivity;
import cn.sylarel.yiqipai.activity.YiQiPaiSearchActivity;
import cn.sylarel.yiqipai.activity.YiQiPaiSearchResultActivity;
import cn.sylarel.yiqipai.socket.WebSocketClient;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static cn.sylarel.yiqipai.AppTestSupport.waitUntil;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the auction tests share: logging in a seeded user through the app's own login request, the
 * way a user reaches a lot (home page or search) and the Me tab, and closing every screen a test
 * opened, so that no screen keeps the bid socket or its EventBus subscription for the next test.
 */
final class AuctionSupport {

    static final String PASSWORD = "123456";
    /** Seeded users: a certified person, an uncertified person, a certified company. */
    static final String ZHANG = "13800000001";
    static final String LI = "13800000002";
    static final String COMPANY = "13800000003";

    private static final List<ActivityController<? extends Activity>> OPENED = new ArrayList<>();

    private AuctionSupport() {
    }

    static void login(String phone) throws InterruptedException {
        AccountManager.getInstance().logout();
        new PasswordLoginRequest(phone, PASSWORD).login(null);
        waitUntil("logged in as " + phone, () -> AccountManager.getInstance().isLogin());
    }

    /** Closes the screens the test opened, logs out, and leaves the bid socket closed. */
    static void closeAll() throws InterruptedException {
        for (int i = OPENED.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> controller = OPENED.get(i);
            try {
                controller.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already finished or destroyed by the test
            }
        }
        OPENED.clear();
        WebSocketClient.Release();
        shadowOf(Looper.getMainLooper()).idle();
        AccountManager.getInstance().logout();
    }

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        OPENED.add(controller);
        return controller.get();
    }

    /** Back on this screen from the one it opened: it stops, then starts and resumes again. */
    static void returnTo(Activity activity) {
        for (ActivityController<? extends Activity> controller : OPENED) {
            if (controller.get() == activity) {
                controller.pause().stop().restart().resume();
                return;
            }
        }
        throw new AssertionError(activity + " was not opened here");
    }

    /** Builds and resumes the activity that `from` started last, checking its type. */
    static <T extends Activity> T follow(Activity from, Class<T> expected) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertTrue("expected " + expected.getSimpleName() + " to start, got " + next,
                next != null && expected.getName().equals(next.getComponent().getClassName()));
        return open(expected, next);
    }

    static YiQiPaiActivity main() {
        return open(YiQiPaiActivity.class, new Intent(Intent.ACTION_MAIN));
    }

    /** The Me tab of the main screen (the user logged in). */
    static YiQiPaiActivity meTab() throws InterruptedException {
        YiQiPaiActivity main = main();
        main.findViewById(R.id.ll_yqp_main_me).performClick();
        waitUntil("the Me tab", () -> shown(main, "我的保证金") != null);
        return main;
    }

    /** From the Me tab, the screen one of its rows opens. */
    static <T extends Activity> T fromMe(int rowId, Class<T> expected) throws InterruptedException {
        YiQiPaiActivity main = meTab();
        main.findViewById(rowId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return follow(main, expected);
    }

    /** A lot of the home page's strip, opened by tapping it. */
    static AuctionDetailActivity fromHome(String name) throws InterruptedException {
        YiQiPaiActivity main = main();
        RecyclerView home = main.findViewById(R.id.main_view);
        // the user scrolls the home page down to the lot
        waitUntil(name + " on the home page", () -> {
            home.scrollBy(0, home.getHeight() / 2);
            return shown(main, name) != null;
        });
        clickable(shown(main, name)).performClick();
        return loaded(follow(main, AuctionDetailActivity.class), name);
    }

    /** A lot found by its name through the home page's search box. */
    static AuctionDetailActivity fromSearch(String name) throws InterruptedException {
        YiQiPaiActivity main = main();
        main.findViewById(R.id.rl_item).performClick();
        YiQiPaiSearchActivity search = follow(main, YiQiPaiSearchActivity.class);
        ((EditText) search.findViewById(R.id.et_search)).setText(name);
        search.findViewById(R.id.tv_search).performClick();
        YiQiPaiSearchResultActivity results = follow(search, YiQiPaiSearchResultActivity.class);
        View list = results.findViewById(R.id.pull_to_refresh_recycler_view);
        waitUntil(name + " in the results", () -> find(list, name) != null);
        clickable(find(list, name)).performClick();
        return loaded(follow(results, AuctionDetailActivity.class), name);
    }

    private static AuctionDetailActivity loaded(AuctionDetailActivity detail, String name) throws InterruptedException {
        waitUntil("the detail of " + name, () -> name.equals(text(detail, R.id.tv_auction_title)));
        return detail;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The shown TextView under the activity's window with exactly this text, or null. */
    static TextView shown(Activity activity, String text) {
        return find(activity.getWindow().getDecorView(), text);
    }

    static TextView find(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The page a pager shows now (the pages beside it are laid out too, off the screen). */
    static View page(ViewPager pager) {
        return ((Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem())).getView();
    }

    /** The shown TextView with this text on the page a pager shows now, or null. */
    static TextView onPage(Activity activity, int pagerId, String text) {
        return find(page(activity.findViewById(pagerId)), text);
    }

    /** The showing dialog that holds a view with this id (the screen may show others, an ad). */
    static Dialog dialogWith(int id) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(id) != null) {
                return dialog;
            }
        }
        return null;
    }

    /** The showing dialog that shows this text. */
    static Dialog dialogShowing(String text) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && find(dialog.getWindow().getDecorView(), text) != null) {
                return dialog;
            }
        }
        return null;
    }

    /** The nearest parent of the view that also holds a view with this id: its list row. */
    static View rowOf(View view, int id) {
        View v = view;
        while (v != null && v.findViewById(id) == null) {
            v = v.getParent() instanceof View ? (View) v.getParent() : null;
        }
        assertNotNull("no row around " + view, v);
        return v;
    }

    /** The view itself or its nearest parent that takes clicks (a list row). */
    static View clickable(View view) {
        View v = view;
        while (v != null && !v.hasOnClickListeners()) {
            v = v.getParent() instanceof View ? (View) v.getParent() : null;
        }
        assertNotNull("nothing to click around " + view, v);
        return v;
    }
}
