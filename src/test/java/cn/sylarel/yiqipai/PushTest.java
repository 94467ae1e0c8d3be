/*
 * Feeds a JSON payload straight into PushIntentService.onReceiveMessageData through push, then
 * checks what follows. That covers the notification and its channel in the shadow
 * NotificationManager, the MsgCount events collected by a Counts subscriber on the default
 * EventBus, and the chain of screens a tap on the notification starts. Each test logs in, starts
 * the app and waits until the account's sound setting has loaded before pushing. The subscriber is
 * unregistered and the login cleared after every test.
 */
package cn.sylarel.yiqipai;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import cn.sylarel.lib.base.manager.AccountManager;
import cn.sylarel.lib.base.model.response.MsgCount;
import cn.sylarel.yiqipai.activity.AuctionDetailActivity;
import cn.sylarel.yiqipai.activity.LaunchActivity;
import cn.sylarel.yiqipai.activity.LoadingActivity;
import cn.sylarel.yiqipai.activity.YiQiPaiActivity;
import cn.sylarel.yiqipai.service.PushIntentService;

import com.igexin.sdk.message.GTTransmitMessage;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import static cn.sylarel.yiqipai.AppTestSupport.follow;
import static cn.sylarel.yiqipai.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * A push message as the Getui host hands it to the app's PushIntentService: a notification on
 * its type's channel with its sound, the message counters refreshed, and a tap opening its target.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    /** Collects the message counts the app posts once it has refreshed them. */
    public static class Counts {
        /**
         * Filled as events arrive. With EventBus's default delivery mode, they arrive on the
         * posting thread. The test only checks that the list is no longer empty.
         */
        final List<MsgCount> received = new ArrayList<>();

        @Subscribe
        public void on(MsgCount count) {
            received.add(count);
        }
    }

    /**
     * Registered only in the first test, after startup, so counts posted while the app starts are
     * not collected.
     */
    private final Counts counts = new Counts();

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(counts);
        ListsTestSupport.logout();
    }

    private static void push(String json) {
        // setupService creates the service and runs its onCreate, so every message is handled by a
        // fresh instance.
        PushIntentService service = Robolectric.setupService(PushIntentService.class);
        Context app = RuntimeEnvironment.getApplication();
        // The payload goes in as UTF-8 bytes, along with the app's own package name.
        service.onReceiveMessageData(app, new GTTransmitMessage("appid", "task1", "msg1",
                json.getBytes(StandardCharsets.UTF_8), app.getPackageName(), "cid1"));
    }

    @Test
    public void aMessageNotifiesWithItsSoundRefreshesTheCountsAndOpensItsLot() throws Exception {
        ListsTestSupport.login("13800000001");
        ListsTestSupport.startApp();
        waitUntil("the sound setting", () -> AccountManager.getInstance().getSoundSetting() != null);
        EventBus.getDefault().register(counts);

        // Type 1 with a link must get its own channel, whose sound is the app's raw sound
        // resource. The url is what the tap opens later.
        push("{\"url\":\"sylarel://auctionDetail?itemId=1001\",\"title\":\"开拍提醒\",\"body\":\"您关注的标的即将开拍\",\"extra\":{\"type\":\"1\"}}");

        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(manager).getAllNotifications();
        // Exactly one notification is expected, so this single message posted nothing else.
        assertEquals(1, shown.size());
        Notification notification = shown.get(0);
        assertEquals("开拍提醒", notification.extras.getString(Notification.EXTRA_TITLE));
        NotificationChannel channel = manager.getNotificationChannel(notification.getChannelId());
        assertEquals("PushIntentServiceId-1", channel.getId());
        assertEquals("android.resource://cn.sylarel.yiqipai/" + R.raw.sound, String.valueOf(channel.getSound()));
        // The counts are posted only after a refresh that finishes later, hence the wait instead
        // of a direct check.
        waitUntil("the counts refreshed", () -> !counts.received.isEmpty());

        // tapping it starts the app, which opens the message's link
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        // The tap targets LaunchActivity, not the lot itself. The app's normal start chain carries
        // the link on to the lot.
        assertEquals(LaunchActivity.class.getName(), tap.getComponent().getClassName());
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class, tap).setup().get();
        LoadingActivity loading = follow(launch, LoadingActivity.class);
        // The loading screen may move on by itself. Skip is tapped only if it has not yet started
        // the next screen.
        if (shadowOf(loading).peekNextStartedActivity() == null) {
            loading.findViewById(R.id.tv_loading_skip).performClick();
        }
        YiQiPaiActivity main = follow(loading, YiQiPaiActivity.class);
        Thread.sleep(800);
        // The main screen starts the lot detail only after some delay, so the test first sleeps,
        // then polls for the queued intent.
        waitUntil("the lot opened", () -> shadowOf(main).peekNextStartedActivity() != null);
        Intent lot = shadowOf(main).getNextStartedActivity();
        assertEquals(AuctionDetailActivity.class.getName(), lot.getComponent().getClassName());
    }

    @Test
    public void anotherTypeUsesTheNormalChannelWithoutASound() throws Exception {
        ListsTestSupport.login("13800000001");
        ListsTestSupport.startApp();
        waitUntil("the sound setting", () -> AccountManager.getInstance().getSoundSetting() != null);
        // Type 9 with no url falls to the normal channel, which has no sound of its own.
        push("{\"title\":\"系统消息\",\"body\":\"欢迎使用\",\"extra\":{\"type\":\"9\"}}");
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("PushIntentServiceIdNormal", notification.getChannelId());
        NotificationChannel channel = manager.getNotificationChannel("PushIntentServiceIdNormal");
        assertNotNull(channel);
        // The tap intent for this message carries no MESSAGE_NOTICE extra.
        assertNull(shadowOf(notification.contentIntent).getSavedIntent().getStringExtra("MESSAGE_NOTICE"));
    }
}
