/*
 * Persists the last crash report in preferences and later uploads it to the server. saveCrashLog
 * overwrites any earlier report, so only one is held at a time. uploadCrashLog sends it off the
 * calling thread and deletes it only after the server reply passes HttpResultFunc, so a failed
 * upload leaves it for the next attempt.
 */
package cn.sylarel.lib.base.manager.impl;

import android.os.Build;
import android.text.TextUtils;

import cn.sylarel.android.utils.PreferencesUtils;
import cn.sylarel.lib.base.BaseApplication;
import cn.sylarel.lib.base.http.ApiService;
import cn.sylarel.lib.base.http.BaseSubscriber;
import cn.sylarel.lib.base.http.HttpClientManager;
import cn.sylarel.lib.base.http.HttpResultFunc;
import cn.sylarel.lib.base.http.ParamsManager;
import cn.sylarel.lib.base.http.SchedulersCompat;
import cn.sylarel.lib.base.manager.intf.CrashService;
import cn.sylarel.lib.base.utils.SharedPreferencesKeys;

import java.util.HashMap;
import java.util.Map;

public class CrashServiceImpl implements CrashService, SharedPreferencesKeys {
    @Override
    public void saveCrashLog(String log) {
        PreferencesUtils.putString(BaseApplication.getContext(), "CRASH_LOG", log);
    }

    @Override
    public void uploadCrashLog() {
        String log = PreferencesUtils.getString(BaseApplication.getContext(), "CRASH_LOG");
        // Nothing stored means nothing to send.
        if (TextUtils.isEmpty(log)) {
            return;
        }
        Map<String, Object> param = new HashMap<>();
        param.put("eventType", "app_android");
        param.put("systemVerson", Build.VERSION.RELEASE);
        // Brand and model are separated by two spaces here, unlike the device-info request.
        param.put("mobileBrand", Build.BRAND + "  " + Build.MODEL);
        param.put("excepMsg", log);

        Map<String, Object> composedParams = ParamsManager.composeParams("mtop.monitor.addWarn", param);

        HttpClientManager.getInstance().getApiService(ApiService.class)
                .addCrashLog(composedParams)
                .compose(SchedulersCompat.applyIoSchedulers())
                .flatMap(new HttpResultFunc())
                .subscribe(new BaseSubscriber<Object>() {
                    @Override
                    public void onNext(Object o) {
                        PreferencesUtils.remove(BaseApplication.getContext(), "CRASH_LOG");
                    }
                });
    }
}
