/*
 * Plays the app from its launcher entry under Robolectric with native graphics, walking the chain
 * of screens it opens one activity at a time. For each screen it lets the main looper and server
 * replies settle, prints every visible non-empty text of the window and of each showing dialog,
 * and writes a numbered PNG of each to target/screens. From each screen, the intent returned by
 * getNextStartedActivity is built into the next activity. The walk ends at the first screen for
 * which that returns null.
 */
package cn.sylarel.yiqipai;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.sylarel.yiqipai.activity.LaunchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;


import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command: plays the launcher. Starts LaunchActivity with the launcher's intent, follows
 * each activity the app starts, prints the texts each screen (and its dialogs) shows and saves a
 * PNG of it under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    /**
     * Running count of saved images. It is incremented before use, so the first file is numbered
     * 01, and it keeps file names unique and in order.
     */
    private int screen;

    @Test
    public void start() throws Exception {
        // Called before the launch so the test server is ready for the app's first requests.
        AppTestSupport.server();
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setClassName(RuntimeEnvironment.getApplication(), LaunchActivity.class.getName());
        Activity activity = Robolectric.buildActivity(LaunchActivity.class, intent).setup().get();
        while (activity != null) {
            settle();
            show(activity);
            Intent next = shadowOf(activity).getNextStartedActivity();
            // The next activity's class is loaded from the intent's component name, and the intent
            // itself is passed so the screen receives its extras.
            activity = next == null ? null : Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        }
    }

    /** Lets the main looper run the posted work and the answers that arrive, for up to 3 s. */
    static void settle() throws InterruptedException {
        // 30 rounds of idling plus a 100 ms sleep let replies that arrive on other threads post
        // back to the main looper. The final idle runs whatever arrived during the last sleep.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void show(Activity activity) throws Exception {
        System.out.println("== " + activity.getClass().getSimpleName());
        print(activity.getWindow().getDecorView());
        save(activity.getWindow().getDecorView(), activity.getClass().getSimpleName());
        // getShownDialogs also returns dialogs that have since been dismissed, hence the isShowing
        // filter. Each dialog's image shares the activity's name with a -dialog suffix, and only
        // the counter tells them apart.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                System.out.println("  -- dialog");
                print(dialog.getWindow().getDecorView());
                save(dialog.getWindow().getDecorView(), activity.getClass().getSimpleName() + "-dialog");
            }
        }
    }

    private static void print(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        for (String text : texts) {
            System.out.println("  " + text);
        }
    }

    private static void collect(View view, List<String> texts) {
        // A view that is not visible is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    private void save(View view, String name) throws Exception {
        // A view that was never laid out has zero size, and Bitmap.createBitmap rejects zero
        // dimensions, so 320 by 480 is used instead.
        int width = view.getWidth() > 0 ? view.getWidth() : 320;
        int height = view.getHeight() > 0 ? view.getHeight() : 480;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        // For example, the third image saved, taken of LoadingActivity, becomes
        // 03-LoadingActivity.png.
        File file = new File(dir, String.format("%02d-%s.png", ++screen, name));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  [" + file + "]");
    }
}
