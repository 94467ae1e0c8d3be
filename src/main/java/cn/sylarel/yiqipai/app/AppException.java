/*
 * Crash handler meant to be installed as the default uncaught exception handler, keeping the
 * previous default for delegation. On a crash it builds a text report (time, app version, API
 * level, device, message and stack traces), appends it to a per-day file, and then hands it to a
 * helper thread. That thread either stores it through CrashManager with a toast, when the release
 * type is "release", or opens ErrorMessageActivity with the report. The crashing thread waits
 * three seconds for that work before killing the process. Instances come only from
 * getAppExceptionHandler because the constructor is private.
 */
package cn.sylarel.yiqipai.app;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import cn.sylarel.android.utils.PackageUtils;
import cn.sylarel.android.utils.ToastUtils;
import cn.sylarel.lib.base.ServerConfigManager;
import cn.sylarel.lib.base.manager.CrashManager;
import cn.sylarel.lib.base.manager.FileManager;
import cn.sylarel.yiqipai.activity.ErrorMessageActivity;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * UncaughtException处理类,当程序发生Uncaught异常的时候,有该类来接管程序,并记录错误报告.
 */
public class AppException extends Exception implements Thread.UncaughtExceptionHandler {
    private static final long serialVersionUID = 6906280090680214131L;
    private Context context;
    /**
     * Captured at construction, before this object is installed, so it refers to the handler that
     * was in place earlier.
     */
    private Thread.UncaughtExceptionHandler defaultHandler;

    private AppException(Context context) {
        this.context = context;
        this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
    }


    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // The previous handler is only reached when handleException returns false. The non-null
        // path ends the process before returning.
        if (!handleException(ex) && defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        }
    }

    private boolean handleException(final Throwable throwable) {
        if (throwable == null) {
            throwable.printStackTrace();
            return false;
        }
        new Thread() {
            @Override
            public void run() {
                // The helper thread needs its own Looper because showing a Toast requires one. The
                // loop call at the end keeps the thread alive until the process is killed.
                Looper.prepare();
                String crashReport = getCrashReport(throwable);
                Log.d("WY", crashReport);
                saveErrorLog(crashReport);
                // Only the release type "release" takes the toast path; every other type opens the
                // error screen with the full report.
                if (TextUtils.equals(ServerConfigManager.getInstance().getReleaseType(context), "release")) {
                    CrashManager.getInstance().saveCrashLog(crashReport);
                    ToastUtils.showShortToast(context, "程序发生异常，即将退出！");
                } else {
                    Intent intent = new Intent(context, ErrorMessageActivity.class);
                    // NEW_TASK is required because the activity is started from a non-activity
                    // context.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("error", crashReport);
                    context.startActivity(intent);

                }
                Looper.loop();
            }
        }.start();
        try {
            // Gives the helper thread about three seconds to write the report and show its toast
            // or screen before the process is torn down.
            Thread.sleep(3 * 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Kills this process and exits, so nothing after a handled crash keeps running.
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
        return true;
    }


    public void saveErrorLog(String errorLog) {
        // The file name comes from the current day in yyyy-MM-dd form plus ".txt", and the stream
        // opens in append mode, so all crashes on one day accumulate in one file.
        String fileName = new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + ".txt";
        File file = new File(FileManager.getInstance().getErrorDir(),
                fileName);
        FileOutputStream outputFileStream = null;
        BufferedOutputStream bufferedOutputStream = null;
        try {
            if (!file.exists()) {
                file.createNewFile();
            }
            outputFileStream = new FileOutputStream(file, true);
            bufferedOutputStream = new BufferedOutputStream(
                    outputFileStream);
            // The report is encoded with the platform default charset.
            byte[] bytes = errorLog.getBytes();
            bufferedOutputStream.write(bytes, 0,
                    bytes.length);
            bufferedOutputStream.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                // The file stream is closed before its buffered wrapper. No data is lost because
                // the buffer was already flushed after the write.
                if (outputFileStream != null) {
                    outputFileStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                if (bufferedOutputStream != null) {
                    bufferedOutputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取程序崩溃信息
     */
    private String getCrashReport(Throwable ex) {
        // Version name and code in the report come from this package's own PackageInfo.
        PackageInfo pkInfo = PackageUtils.getPackageManager(context);
        String util = "\n";
        StringBuilder exceptionStr = new StringBuilder();
        exceptionStr.append("异常发生时间: " + new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss").format(new Date()) + util);
        exceptionStr.append("Version: " + pkInfo.versionName + " (" + pkInfo.versionCode + ")" + util);
        exceptionStr.append("API Level: " + Build.VERSION.SDK_INT + util);
        exceptionStr.append("Android: " + Build.VERSION.RELEASE + " (" + Build.MODEL + ")" + util + util + util);
        exceptionStr.append("异常信息: " + util);
        exceptionStr.append("Exception: " + ex.getMessage() + util + util + util);
        exceptionStr.append("堆栈信息: " + util);
        StringWriter stringWriter = new StringWriter();
        PrintWriter printWriter = new PrintWriter(stringWriter);
        ex.printStackTrace(printWriter);
        // After the top-level trace, each cause in the chain is printed again as its own trace,
        // walking getCause until it returns null.
        Throwable tmp = ex.getCause();
        while (tmp != null) {
            tmp.printStackTrace(printWriter);
            tmp = tmp.getCause();
        }
        printWriter.flush();
        printWriter.close();
        String errorLog = stringWriter.toString();
        exceptionStr.append(errorLog);
        return exceptionStr.toString();
    }


    /**
     * Sole way to obtain an instance. Each call creates a new handler that captures whatever
     * default handler is current at that moment.
     */
    public static AppException getAppExceptionHandler(Context context) {
        return new AppException(context);
    }
}
