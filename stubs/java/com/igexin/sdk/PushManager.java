// Stand-in for Getui push's PushManager (com.igexin.sdk, not served by any registry). No push server is
// reached from this build: the push service stops at once, no client id is given and no message
// reaches the registered GTIntentService, so there is nothing to acknowledge.
package com.igexin.sdk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;

public class PushManager {

    private static volatile PushManager sInstance;

    private Class<? extends GTIntentService> mIntentService;

    private PushManager() {
    }

    public static PushManager getInstance() {
        if (sInstance == null) {
            synchronized (PushManager.class) {
                if (sInstance == null) {
                    sInstance = new PushManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * 启动推送服务
     */
    public void initialize(Context context, Class<? extends Service> pushService) {
        context.startService(new Intent(context, pushService));
    }

    /**
     * 登记接收 clientId 和消息的服务
     */
    public void registerPushIntentService(Context context, Class<? extends GTIntentService> intentService) {
        mIntentService = intentService;
    }

    /**
     * 第三方回执：没有推送服务器可报，返回未发送
     */
    public boolean sendFeedbackMessage(Context context, String taskid, String messageid, int actionid) {
        return false;
    }
}
