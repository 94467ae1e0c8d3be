/*
 * Initialises the analytics and push SDKs once, from the constructor, using the application
 * context.
 */
package cn.sylarel.yiqipai.utils.manager;

import android.content.Context;
import android.text.TextUtils;

import cn.sylarel.lib.base.utils.MetaDataUtil;
import cn.sylarel.yiqipai.service.MyPushService;
import cn.sylarel.yiqipai.service.PushIntentService;

import com.igexin.sdk.PushManager;
import com.umeng.commonsdk.UMConfigure;

/**
 * 用户同意隐私政策后才初始化的 SDK：友盟统计（此前只做了预初始化）和个推推送。
 * 创建即初始化。
 */
public class SdkInitManager {

    public SdkInitManager(Context context) {
        // The application context keeps the SDKs from holding on to a short-lived Activity.
        Context appContext = context.getApplicationContext();
        String channel = MetaDataUtil.getAppMetaDataString(appContext, "UMENG_CHANNEL");
        // Without the UMENG_CHANNEL meta-data the channel is reported as "debug".
        if (TextUtils.isEmpty(channel)) {
            channel = "debug";
        }
        UMConfigure.init(appContext, "YOUR_UMENG_APP_KEY", channel, UMConfigure.DEVICE_TYPE_PHONE, "");
        // 个推：启动推送服务，消息和 clientId 由 PushIntentService 接收
        PushManager.getInstance().initialize(appContext, MyPushService.class);
        PushManager.getInstance().registerPushIntentService(appContext, PushIntentService.class);
    }
}
