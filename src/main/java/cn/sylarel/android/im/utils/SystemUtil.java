/*
 * Finds the current process name by matching this process id against the running app processes,
 * polling until a name is found.
 */
package cn.sylarel.android.im.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

public class SystemUtil {

    /**
     * 获取当前进程名，取不到时每100毫秒重试一次。
     */
    public static final String getProcessName(final Context context) {
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        String processName = null;
        // The only exit is a found name, so the caller blocks until then; an interrupt is printed
        // and polling continues.
        while (true) {
            for (ActivityManager.RunningAppProcessInfo runAppProInf : activityManager
                    .getRunningAppProcesses()) {
                if (runAppProInf.pid == android.os.Process.myPid()) {
                    processName = runAppProInf.processName;
                    // Leaves only the inner for loop; the emptiness check below decides whether to
                    // return.
                    break;
                }
            }
            if (!TextUtils.isEmpty(processName)) {
                return processName;
            }
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
