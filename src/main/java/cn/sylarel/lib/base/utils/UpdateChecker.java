/*
 * Asks the server, once per checkVersion call, whether a newer build exists, and if so shows an
 * update dialog on the current foreground Activity. The request uses the mtop.app.version.check
 * method with no extra parameters. It is unwrapped by HttpResultFunc and scheduled by
 * SchedulersCompat. The outcome is either the dialog or onVersionNotFound, which also follows
 * errors. The Builder sets whether the user sees tips and which listener hears the outcome; by
 * default tips are off and there is no listener.
 */
package cn.sylarel.lib.base.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;

import cn.sylarel.android.utils.ToastUtils;
import cn.sylarel.lib.base.BaseApplication;
import cn.sylarel.lib.base.http.BaseSubscriber;
import cn.sylarel.lib.base.http.HttpClientManager;
import cn.sylarel.lib.base.http.HttpResultFunc;
import cn.sylarel.lib.base.http.ParamsManager;
import cn.sylarel.lib.base.http.SchedulersCompat;
import cn.sylarel.lib.base.model.response.Version;

import java.util.HashMap;
import java.util.Map;

/**
 * 检查新版本：服务器按请求里的 ttid（版本名）判断，有新版本时返回下载地址，没有时不返回数据。
 * 有新版本时在当前页面弹框，确认后由 DownloadTask 下载安装；强制更新不能取消。
 */
public class UpdateChecker {

    /**
     * Neither method runs when the user confirms the download.
     */
    public interface OnVersionCheckListener {
        /**
         * 没有新版本，或检查失败
         */
        void onVersionNotFound();

        void onCancelUpdate();
    }

    /**
     * Both fields are fixed at creation, so one checker can run more checks with the same
     * behaviour.
     */
    private final boolean mShowTips;
    private final OnVersionCheckListener mListener;

    private UpdateChecker(Builder builder) {
        mShowTips = builder.showTips;
        mListener = builder.listener;
    }

    public void checkVersion() {
        Map<String, Object> params = ParamsManager.composeParams("mtop.app.version.check", new HashMap<String, Object>(0));
        HttpClientManager.getInstance().getApiService().checkVersion(params)
                .flatMap(new HttpResultFunc<Version>())
                .compose(SchedulersCompat.<Version>applyIoSchedulers())
                .subscribe(new BaseSubscriber<Version>() {
                    @Override
                    public void onNext(Version version) {
                        // An empty url counts as no new version, the same as a missing result.
                        if (version == null || TextUtils.isEmpty(version.getUrl())) {
                            if (mShowTips) {
                                ToastUtils.showShortToast(BaseApplication.getContext(), "当前已是最新版本");
                            }
                            notFound();
                            return;
                        }
                        Activity activity = ActivityManager.getInstance().currentActivity();
                        // With no Activity to host the dialog, the listener hears
                        // onVersionNotFound even though the server offered an update.
                        if (activity == null) {
                            notFound();
                            return;
                        }
                        showUpdateDialog(activity, version);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // 静默检查时不提示网络等错误
                        if (mShowTips) {
                            // BaseSubscriber's own error handling runs only when tips are on.
                            super.onError(e);
                        } else {
                            e.printStackTrace();
                        }
                        // Errors also end in onVersionNotFound, so the listener cannot tell a
                        // failure from having no update.
                        notFound();
                    }
                });
    }

    private void showUpdateDialog(final Activity activity, final Version version) {
        // The dialog is not cancelable, so the back key and outside taps leave it open; only its
        // buttons close it.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle("发现新版本")
                .setCancelable(false)
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The download runs for the Activity that hosted the dialog.
                        new DownloadTask(activity, version).execute();
                    }
                });
        // A forced update gets no negative button, leaving only the update button.
        if (version.isForce()) {
            builder.setMessage("当前版本已停止使用，请更新后继续使用");
        } else {
            builder.setMessage("有新版本可以下载，是否立即更新？");
            builder.setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (mListener != null) {
                        mListener.onCancelUpdate();
                    }
                }
            });
        }
        builder.show();
    }

    private void notFound() {
        // With a null listener the outcome is simply dropped.
        if (mListener != null) {
            mListener.onVersionNotFound();
        }
    }

    public static class Builder {
        /**
         * Defaults to false, which makes the check silent.
         */
        private boolean showTips;
        private OnVersionCheckListener listener;

        /**
         * true 时提示"已是最新版本"和检查失败的原因（手动检查）；false 时静默（启动时检查）
         */
        public Builder setShowTips(boolean showTips) {
            this.showTips = showTips;
            return this;
        }

        public Builder setOnVersionCheckListener(OnVersionCheckListener listener) {
            this.listener = listener;
            return this;
        }

        public UpdateChecker create() {
            return new UpdateChecker(this);
        }
    }
}
