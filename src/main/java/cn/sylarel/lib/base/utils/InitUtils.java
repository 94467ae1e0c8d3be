/*
 * Sets the API environment and starts OSS upload with the endpoint from the oss_endpoint string
 * resource. The environment is "release" unless the DEBUG_MODE flag is true, in which case it is
 * whatever ServerConfigManager returns for this context.
 */
package cn.sylarel.lib.base.utils;

import android.content.Context;

import cn.sylarel.lib.base.R;
import cn.sylarel.lib.base.ServerConfigManager;
import cn.sylarel.lib.base.http.HttpClientManager;
import cn.sylarel.lib.base.http.OSSHelper;

/**
 * 同意隐私政策后初始化：接口环境和 OSS 上传。切换环境后再调一次即按新环境生效。
 */
public class InitUtils {

    public static void init(Context context) {
        // 调试包用环境切换页保存的环境，正式包固定正式环境
        String releaseType = "release";
        if (SharedPreferencesManager.getBoolean("DEBUG_MODE", false)) {
            releaseType = ServerConfigManager.getInstance().getReleaseType(context);
        }
        HttpClientManager.getInstance().changeEnvironment(releaseType);
        OSSHelper.getInstance().init(context.getString(R.string.oss_endpoint));
    }
}
