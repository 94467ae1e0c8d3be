/*
 * Receives pass-through push messages from the com.igexin SDK, parses each payload into a
 * PushMessage, refreshes message and shop counters, and posts a system notification.
 * onReceiveMessageData uses the channel-based path on Android 8.0 and later and the
 * NotificationCompat path below that. Both paths open LaunchActivity with the message URL and ask
 * getSoundUrl for a sound. getSoundUrl reads the user's SoundSetting and may copy a raw sound into
 * the cache through makeSoundUri. Notification ids come from one static counter, and a large-icon
 * bitmap is cached on the instance and recycled in onDestroy.
 */
package cn.sylarel.yiqipai.service;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import cn.sylarel.android.utils.FileUtils;
import cn.sylarel.lib.base.http.GsonUtils;
import cn.sylarel.lib.base.manager.AccountManager;
import cn.sylarel.lib.base.manager.FileManager;
import cn.sylarel.lib.base.manager.MessageManager;
import cn.sylarel.lib.base.manager.ShopManager;
import cn.sylarel.lib.base.manager.YiqichaMessageManager;
import cn.sylarel.lib.base.model.response.SoundSetting;
import cn.sylarel.yiqipai.R;
import cn.sylarel.yiqipai.model.response.PushMessage;

import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.PushManager;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.orhanobut.logger.Logger;

import java.io.File;
import java.io.InputStream;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 继承 GTIntentService 接收来自个推的消息<br>
 * onReceiveMessageData 处理透传消息<br>
 * onReceiveClientId 接收 cid <br>
 */

public class PushIntentService extends GTIntentService {

    /**
     * Static, so ids keep rising across service instances and both notification paths; the first
     * id is 1, and distinct ids make each notification stack instead of replacing the last.
     */
    private static final AtomicInteger mAtomicInteger = new AtomicInteger(0);

    /**
     * Decoded lazily from the launcher icon, reused while not recycled, and recycled in onDestroy.
     */
    private Bitmap mLargeIcon;

    /**
     * Left empty, like the other bodiless callbacks below, so these events have no effect here.
     */
    @Override
    public void onReceiveServicePid(Context context, int pid) {

    }

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
        String appid = msg.getAppid();
        String taskid = msg.getTaskId();
        String messageid = msg.getMessageId();
        byte[] payload = msg.getPayload();
        String pkg = msg.getPkgName();
        String cid = msg.getClientId();
        // 第三方回执调用接口
        PushManager.getInstance().sendFeedbackMessage(context, taskid, messageid, 90001);
        // The feedback above is sent for every message, even one without a payload; only a payload
        // leads to parsing and a notification.
        if (payload != null) {
            try {
                // Decoded with the platform default charset.
                String data = new String(payload);
                Logger.d("收到透传消息：" + data);
                // Any exception from parsing or handling below lands in the catch and is only
                // printed.
                PushMessage message = GsonUtils.string2obj(data, PushMessage.class);
                // 刷新消息
                MessageManager.getInstance().refreshMessageCount();
                YiqichaMessageManager.getInstance().refreshInnerRedPointInfo();
                YiqichaMessageManager.getInstance().refreshOutRedPointInfo();

                /**
                 * 处理消息
                 */
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // Android 8.0 (API 26) and later need a notification channel, so that path
                    // builds one; earlier versions use NotificationCompat without channels.
                    handleHeightAPIMessage(context, message);
                } else {
                    handlerNotificationMessage(context, message);
                }

                // Runs after the notification is posted; types 1 through 4 all refresh visitors
                // and fans, any other type does nothing, and a null type throws in the switch and
                // is caught.
                if (message.getExtra() != null)
                    switch (message.getExtra().getType()) {
                        case "1":
                            ShopManager.getInstance().refreshVisitorAndFans();
                            break;
                        case "2":
                        case "3":
                        case "4":
                            ShopManager.getInstance().refreshVisitorAndFans();
                            break;
                    }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public void onReceiveClientId(Context context, String clientid) {
        Logger.d("onReceiveClientId -> " + "clientid = " + clientid);
        // The id is stored before updateClientId is called.
        AccountManager.getInstance().saveClientId(clientid);
        AccountManager.getInstance().updateClientId();
    }

    @Override
    public void onReceiveOnlineState(Context context, boolean online) {

    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage) {

    }

    @Override
    public void onNotificationMessageArrived(Context context, GTNotificationMessage msg) {

    }

    @Override
    public void onNotificationMessageClicked(Context context, GTNotificationMessage msg) {

    }

    private void handlerNotificationMessage(Context context, PushMessage message) {
        try {
            final NotificationManagerCompat compat = NotificationManagerCompat.from(context);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
            Intent intent = new Intent();
            // LaunchActivity is loaded by name; if it cannot be found, the exception is caught and
            // no notification is shown.
            intent.setClass(getApplicationContext(), Class.forName("cn.sylarel.yiqipai.activity.LaunchActivity"));
            if (!TextUtils.isEmpty(message.getUrl()))
                intent.putExtra("MESSAGE_NOTICE", message.getUrl());
            // A random request code gives each notification its own PendingIntent, so
            // FLAG_CANCEL_CURRENT does not cancel an earlier notification's intent and URL,
            // barring a hash collision.
            PendingIntent contentIntent = PendingIntent.getActivity(getApplicationContext(), UUID.randomUUID().hashCode(), intent, PendingIntent.FLAG_CANCEL_CURRENT);
            if (mLargeIcon == null || mLargeIcon.isRecycled())
                mLargeIcon = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
            builder.setContentTitle(message.getTitle())
                    .setContentText(message.getBody())
                    .setSmallIcon(R.drawable.ic_logo_small)
                    .setLargeIcon(mLargeIcon)
                    .setAutoCancel(true)
                    .setContentIntent(contentIntent);
            if (message.getExtra() != null) {
                // A user-enabled custom sound replaces the defaults; otherwise DEFAULT_ALL applies
                // the default sound, vibration and lights.
                Uri sound = getSoundUrl(message.getExtra().getType());
                if (sound != null) {
                    builder.setSound(sound);
                } else {
                    builder.setDefaults(Notification.DEFAULT_ALL);
                }
            } else
                builder.setDefaults(Notification.DEFAULT_ALL);
            compat.notify(mAtomicInteger.incrementAndGet(), builder.build());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @TargetApi(Build.VERSION_CODES.O)
    private void handleHeightAPIMessage(Context context, PushMessage message) {
        // A null message posts nothing.
        if (message == null) {
            return;
        }
        try {
            // 消息推送管理器
            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            //消息推送的频道,也可以理解为是标识
            String mChannelID = "PushIntentServiceIdNormal";
            //频道的名字
            String mChannelName = "PushIntentServiceNameNormal";
            Uri sound = null;
            // 获取消息体中的扩展字段
            if (message.getExtra() != null) {
                // Types 1, 2 and 3 get their own channel so each can carry its own sound; any
                // other type, such as 4, uses the normal channel.
                sound = getSoundUrl(message.getExtra().getType());
                if ("1".equals(message.getExtra().getType())) {
                    mChannelID = "PushIntentServiceId-1";
                    mChannelName = "PushIntentServiceName-1";
                } else if ("2".equals(message.getExtra().getType())) {
                    mChannelID = "PushIntentServiceId-2";
                    mChannelName = "PushIntentServiceName-2";
                } else if ("3".equals(message.getExtra().getType())) {
                    mChannelID = "PushIntentServiceId-3";
                    mChannelName = "PushIntentServiceName-3";
                }
            }

            Intent intent = new Intent();
            intent.setClass(getApplicationContext(), Class.forName("cn.sylarel.yiqipai.activity.LaunchActivity"));
            if (!TextUtils.isEmpty(message.getUrl()))
                intent.putExtra("MESSAGE_NOTICE", message.getUrl());

            PendingIntent contentIntent = PendingIntent.getActivity(getApplicationContext(), UUID.randomUUID().hashCode(), intent, PendingIntent.FLAG_CANCEL_CURRENT);
            if (mLargeIcon == null || mLargeIcon.isRecycled())
                mLargeIcon = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
            //消息的重要性
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            // Android fixes a channel's sound when its ID is first created, so later calls with
            // the same ID do not change it, even if the user's sound setting changes.
            NotificationChannel mChannel = new NotificationChannel(mChannelID, mChannelName, importance);

            // Without a custom sound the channel keeps the system default sound.
            if (sound != null) {
                mChannel.setSound(sound, Notification.AUDIO_ATTRIBUTES_DEFAULT);
            }
            //为NotificationManager设置频道
            notificationManager.createNotificationChannel(mChannel);

            Notification.Builder builder = new Notification.Builder(getApplicationContext(), mChannelID)
                    .setContentTitle(message.getTitle())
                    .setContentText(message.getBody())
                    .setAutoCancel(true)
                    .setContentIntent(contentIntent)
                    .setLargeIcon(mLargeIcon)
                    .setSmallIcon(R.drawable.ic_logo_small);

            notificationManager.notify(mAtomicInteger.incrementAndGet(), builder.build());

        } catch (Exception e) {
            // Failures are logged under a fixed tag only; the exception itself is not logged.
            Log.e("handleHeightAPIMessage", "handleHeightAPIMessage");
        }
    }

    /**
     * Returns a sound only for types 1, 2 and 3, and only when the matching SoundSetting flag
     * equals 1; a missing setting, another flag value or another type gives null. For example,
     * type 2 with getEnableFan 1 yields the fans sound, and with 0 yields null.
     */
    private Uri getSoundUrl(String type) {
        Uri uri = null;
        SoundSetting soundSetting = AccountManager.getInstance().getSoundSetting();
        switch (type) {
            case "1":
                if (soundSetting != null && soundSetting.getEnableSubject() == 1)
                    uri = makeSoundUri(R.raw.sound, "sound5.ogg");
                break;
            case "2"://粉丝
                if (soundSetting != null && soundSetting.getEnableFan() == 1)
                    uri = makeSoundUri(R.raw.fans, "fans.ogg");
                break;
            case "3"://访客
                if (soundSetting != null && soundSetting.getEnableVisitor() == 1)
                    uri = makeSoundUri(R.raw.visitor, "visitor.ogg");
                break;
            default:
                break;
        }
        return uri;
    }

    /**
     * Copies the raw resource once into the cache "sound" directory and reuses the file
     * afterwards. A zero-length file counts as missing and is written again. The returned uri
     * points at the raw resource. Returns null if the write fails.
     */
    private Uri makeSoundUri(int id, String name) {
        String dir = FileManager.getInstance().getCacheDir() + "/sound/";
        final String path = dir + name;
        File soundFile = new File(path);
        Uri soundUri = Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + getPackageName() + "/" + id);
        if (soundFile.exists() && soundFile.length() > 0) {
            return soundUri;
        } else {
            InputStream is = getResources().openRawResource(id);
            if (FileUtils.writeFileFromIS(soundFile, is, false))
                return soundUri;
            else
                return null;
        }
    }

    @Override
    public void onDestroy() {
        // Exceptions from recycling are ignored so they cannot escape onDestroy.
        super.onDestroy();
        try {
            if (mLargeIcon != null)
                mLargeIcon.recycle();
        } catch (Exception ignored) {
        }
    }

}
