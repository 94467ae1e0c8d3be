/*
 * Backs a settings screen by combining local and remote work. checkVersion and getVersionName run
 * synchronously on the caller's thread. Share info, logout and sound setting go through
 * observables registered with addSubscribe and deliver their results to mView. Logout alone wraps
 * its request in a progress dialog, which is closed on both the error and the completion path.
 */
package cn.sylarel.yiqipai.presenter;

import android.content.Context;

import cn.sylarel.android.utils.PackageUtils;
import cn.sylarel.lib.base.BasePresenter;
import cn.sylarel.lib.base.http.BaseSubscriber;
import cn.sylarel.lib.base.http.HttpClientManager;
import cn.sylarel.lib.base.http.HttpResultFunc;
import cn.sylarel.lib.base.http.ParamsManager;
import cn.sylarel.lib.base.http.SchedulersCompat;
import cn.sylarel.lib.base.manager.AccountManager;
import cn.sylarel.lib.base.manager.ShareManager;
import cn.sylarel.lib.base.model.response.ShareInfoResult;
import cn.sylarel.lib.base.model.response.SoundSetting;
import cn.sylarel.lib.base.utils.UpdateChecker;
import cn.sylarel.yiqipai.http.ApiService;
import cn.sylarel.yiqipai.model.request.LogoutRequest;

import java.util.Map;

public class MySettingPresenter extends BasePresenter<MySettingContract.View> implements MySettingContract.Presenter {
    ApiService mApiService;

    public MySettingPresenter() {
        mApiService = HttpClientManager.getInstance().getApiService(ApiService.class);
    }

    @Override
    public void checkVersion() {
        // A fresh UpdateChecker is built on every call, with showTips set to true before create.
        UpdateChecker.Builder builder = new UpdateChecker.Builder();
        builder.setShowTips(true);
        UpdateChecker checker = builder.create();
        checker.checkVersion();
    }

    @Override
    public void getVersionName(Context context) {
        // context must be non-null; PackageUtils receives its application context, not the passed
        // one.
        Context appContext = context.getApplicationContext();
        String versionName = PackageUtils.getVersionName(appContext);
        mView.showVersionName(versionName);
    }

    @Override
    public void getShareInfo() {
        // There is no HttpResultFunc step and no onError override here, so failures stay with
        // BaseSubscriber's default handling and the view gets no callback.
        addSubscribe(ShareManager.getInstance().getShareInfo(24)
                .compose(SchedulersCompat.<ShareInfoResult>applyIoSchedulers())
                .subscribe(new BaseSubscriber<ShareInfoResult>() {
                    @Override
                    public void onNext(ShareInfoResult shareInfoResult) {
                        mView.showShareDialog(shareInfoResult);
                    }
                }));
    }

    @Override
    public void outlog(LogoutRequest logoutParam) {
        // Shown before the request starts. On success onNext calls getLogoutSuccess and
        // onCompleted then dismisses the dialog; on failure onError dismisses it.
        mView.showProgressDialog();
        Map<String, Object> params = ParamsManager.composeParams("mtop.user.logout", logoutParam);
        addSubscribe(mApiService.UserLogout(params)
                .compose(SchedulersCompat.<Object>applyIoSchedulers())
                .flatMap(new HttpResultFunc<Object>())
                .subscribe(new BaseSubscriber<Object>() {
                    @Override
                    public void onNext(Object object) {
                        mView.getLogoutSuccess();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        mView.dismissProgressDialog();
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        mView.dismissProgressDialog();
                    }
                }));
    }

    @Override
    public void requestSoundSetting() {
        // No SchedulersCompat step is applied, so callbacks run on whatever scheduler the
        // observable from refreshSoundSetting uses.
        addSubscribe(AccountManager.getInstance().refreshSoundSetting()
                .subscribe(new BaseSubscriber<SoundSetting>() {
                    @Override
                    public void onNext(SoundSetting soundSetting) {
                        // Null results are dropped silently.
                        if (soundSetting != null) {
                            mView.showSoundSetting(soundSetting);
                        }
                    }
                }));
    }
}
