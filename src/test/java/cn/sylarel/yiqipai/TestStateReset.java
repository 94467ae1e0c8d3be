package cn.sylarel.yiqipai;

import android.os.Looper;

import com.bumptech.glide.Glide;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import rx.Scheduler;
import rx.Subscription;
import rx.android.plugins.RxAndroidPlugins;
import rx.android.plugins.RxAndroidSchedulersHook;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;

/**
 * Before every test, whatever its class, what the app keeps in static fields across tests is reset:
 * <ul>
 * <li>Glide keeps the Application it was first built with, and a flag that a failed start leaves set:
 * both are cleared, so the next use builds Glide on the new Application. It is not torn down: a screen
 * left over from an earlier test may still load through it.</li>
 * <li>Answers that come back through AndroidSchedulers.mainThread() (every request's) run only in the
 * test that made the request: one that arrives after its test ended is dropped, not run in the next
 * test, whose setup idles the main looper.</li>
 * </ul>
 */
public class TestStateReset implements TestEnvironmentLifecyclePlugin {

    /** The number of the test that runs now. */
    private static volatile int current;

    @Override
    public void onSetupApplicationState() {
        try {
            Field glide = Glide.class.getDeclaredField("glide");
            glide.setAccessible(true);
            glide.set(null, null);
            Field initializing = Glide.class.getDeclaredField("isInitializing");
            initializing.setAccessible(true);
            initializing.set(null, false);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        int test = ++current;
        RxAndroidPlugins.getInstance().reset();
        RxAndroidPlugins.getInstance().registerSchedulersHook(new RxAndroidSchedulersHook() {
            @Override
            public Scheduler getMainThreadScheduler() {
                return new ThisTestOnly(test);
            }
        });
        AndroidSchedulers.reset();
    }

    /** The main looper's scheduler, running what is handed to it only while its test runs. */
    private static final class ThisTestOnly extends Scheduler {

        private final Scheduler mainLooper = AndroidSchedulers.from(Looper.getMainLooper());
        private final int test;

        ThisTestOnly(int test) {
            this.test = test;
        }

        @Override
        public Worker createWorker() {
            Worker worker = mainLooper.createWorker();
            return new Worker() {
                @Override
                public Subscription schedule(Action0 action) {
                    return worker.schedule(inThisTest(action));
                }

                @Override
                public Subscription schedule(Action0 action, long delayTime, TimeUnit unit) {
                    return worker.schedule(inThisTest(action), delayTime, unit);
                }

                @Override
                public void unsubscribe() {
                    worker.unsubscribe();
                }

                @Override
                public boolean isUnsubscribed() {
                    return worker.isUnsubscribed();
                }
            };
        }

        private Action0 inThisTest(Action0 action) {
            return () -> {
                if (current == test) {
                    action.call();
                }
            };
        }
    }
}
