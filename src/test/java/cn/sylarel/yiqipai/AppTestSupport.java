package cn.sylarel.yiqipai;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.Objects;
import java.util.function.BooleanSupplier;

import server.BackendServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests share: the backend stand-in on loopback (one for the whole run, at the ports the
 * app's settings name), a bounded wait on the main looper, and following the app's startActivity.
 */
public final class AppTestSupport {

    /** Where the running server is kept: the system properties, which all Robolectric sandboxes share. */
    private static final String RUNNING = "yiqipai.test.server";

    private static BackendServer server;

    private AppTestSupport() {
    }

    /**
     * Test classes of another graphics mode run in another sandbox, with their own copy of this
     * class and of the server: the server started last stops the one before it, whose ports it takes.
     */
    public static synchronized BackendServer server() {
        Object running = System.getProperties().get(RUNNING);
        if (server == null || running != server) {
            try {
                if (running != null) {
                    running.getClass().getMethod("stop").invoke(running);
                }
                server = BackendServer.start(18080, 18081);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            System.getProperties().put(RUNNING, server);
        }
        return server;
    }

    /**
     * Robolectric keeps the public Download folder apart from external storage, with new folders
     * each test, while FileProvider keeps the roots of the test that used it first: align the two
     * and drop those roots. Returns the external storage folder.
     */
    public static File alignDownloads() throws ReflectiveOperationException {
        File storage = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getParentFile();
        ShadowEnvironment.setExternalStorageDirectory(storage.toPath());
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        return storage;
    }

    /** Idles the main looper until the condition holds, failing after 10 s. */
    public static void waitUntil(String what, BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(50);
        }
        assertTrue("timed out waiting: " + what, condition.getAsBoolean());
    }

    /** Runs what sends a text-message code to this phone; returns the code the server sent. */
    public static String codeSentTo(String phone, Runnable send) throws InterruptedException {
        String before = server().smsCode(phone);
        send.run();
        waitUntil("the code sent to " + phone, () -> !Objects.equals(before, server().smsCode(phone)));
        return server().smsCode(phone);
    }

    /** Builds the activity that `from` started last, with its intent, and takes it to resumed. */
    public static <T extends Activity> T follow(Activity from, Class<T> expected) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertTrue("expected " + expected.getSimpleName() + " to start, got " + next,
                next != null && expected.getName().equals(next.getComponent().getClassName()));
        return Robolectric.buildActivity(expected, next).setup().get();
    }

    /** The first shown TextView under root whose text contains text, or null. */
    public static TextView findText(View root, String text) {
        if (!root.isShown()) {
            return null;
        }
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(text)) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static Dialog shownDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }
}
