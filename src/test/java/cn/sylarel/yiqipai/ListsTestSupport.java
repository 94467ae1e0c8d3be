package cn.sylarel.yiqipai;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TextView;

import cn.sylarel.lib.base.manager.AccountManager;
import cn.sylarel.lib.base.model.MMkvKey;
import cn.sylarel.lib.base.utils.SharedPreferencesManager;
import cn.sylarel.yiqipai.activity.LaunchActivity;
import cn.sylarel.yiqipai.activity.LoadingActivity;
import cn.sylarel.yiqipai.activity.YiQiPaiActivity;
import cn.sylarel.yiqipai.app.AuctionApplication;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static cn.sylarel.yiqipai.AppTestSupport.follow;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** What the list, Me tab, search and web tests share: a later start, a signed-in user, views by text. */
final class ListsTestSupport {

    private ListsTestSupport() {
    }

    /**
     * A later start (consent given on an earlier one): the application's own init for that case,
     * then the launcher's way through the splash to the main screen.
     */
    static YiQiPaiActivity startApp() {
        AppTestSupport.server();
        SharedPreferencesManager.putBoolean(MMkvKey.NOT_FIRST_OPEN_APP, true);
        ((AuctionApplication) RuntimeEnvironment.getApplication()).initSdk();
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setClassName(RuntimeEnvironment.getApplication(), LaunchActivity.class.getName());
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class, intent).setup().get();
        LoadingActivity loading = follow(launch, LoadingActivity.class);
        // a splash ad cached by an earlier start is skipped
        if (shadowOf(loading).peekNextStartedActivity() == null) {
            loading.findViewById(R.id.tv_loading_skip).performClick();
        }
        return follow(loading, YiQiPaiActivity.class);
    }

    /** Signs a seeded user in (password 123456) as the login screen would leave it: a valid token. */
    static void login(String phone) {
        AccountManager.getInstance().saveToken(AppTestSupport.server().login(phone));
    }

    static void logout() {
        AccountManager.getInstance().saveToken("");
    }

    /** The shown TextViews under root whose text is exactly this, in layout order. */
    static List<TextView> withText(View root, String text) {
        List<TextView> found = new ArrayList<>();
        collect(root, text, found);
        return found;
    }

    private static void collect(View view, String text, List<TextView> found) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            found.add((TextView) view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), text, found);
            }
        }
    }

    static boolean shows(View root, String text) {
        return !withText(root, text).isEmpty();
    }

    static boolean shows(Activity activity, String text) {
        return shows(activity.getWindow().getDecorView(), text);
    }

    /** The showing dialog that shows this text, or null (the main screen's ad may show over others). */
    static Dialog dialogShowing(String text) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && shows(dialog.getWindow().getDecorView(), text)) {
                return dialog;
            }
        }
        return null;
    }

    /** Taps the first view showing this text, or the clickable row around it. */
    static void tapText(View root, String text) {
        List<TextView> found = withText(root, text);
        assertNotNull("no view shows " + text, found.isEmpty() ? null : found.get(0));
        View view = found.get(0);
        while (!view.isClickable() && view.getParent() instanceof View) {
            ViewParent parent = view.getParent();
            view = (View) parent;
        }
        view.performClick();
    }
}
