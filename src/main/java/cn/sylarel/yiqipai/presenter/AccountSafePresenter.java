/*
 * Sends the account security requests (head icon update, logout, WeChat bind and unbind) and
 * prepares square image cropping for the view. Each request method composes its params with a
 * method name through ParamsManager, calls the app's ApiService, applies SchedulersCompat's IO
 * schedulers, unwraps the reply with HttpResultFunc and registers the subscription with
 * addSubscribe. Success goes to a view callback specific to that method. Every failure goes to
 * getFailed with the exception message, after BaseSubscriber's own onError has run.
 */
package cn.sylarel.yiqipai.presenter;

import android.app.Activity;
import android.net.Uri;

import cn.sylarel.lib.base.BasePresenter;
import cn.sylarel.lib.base.http.BaseSubscriber;
import cn.sylarel.lib.base.http.HttpClientManager;
import cn.sylarel.lib.base.http.HttpResultFunc;
import cn.sylarel.lib.base.http.ParamsManager;
import cn.sylarel.lib.base.http.SchedulersCompat;
import cn.sylarel.lib.base.manager.AccountManager;
import cn.sylarel.lib.base.manager.FileManager;
import cn.sylarel.lib.base.model.request.MyRequest;
import cn.sylarel.yiqipai.http.ApiService;
import cn.sylarel.yiqipai.model.request.LogoutRequest;
import cn.sylarel.yiqipai.model.request.ModifyPicRequest;
import cn.sylarel.yiqipai.model.request.WxLoginRequest;

import crop.Crop;

import java.io.File;
import java.util.Map;
import java.util.UUID;

public class AccountSafePresenter extends BasePresenter<AccountSafeContract.View> implements AccountSafeContract.Presenter {
    /**
     * A single instance built in the constructor and reused as the params of every unBindWechat
     * call.
     */
    MyRequest mRequest;
    ApiService mApiService;

    public AccountSafePresenter() {
        mRequest = new MyRequest();
        mApiService = HttpClientManager.getInstance().getApiService(ApiService.class);
    }

    @Override
    public void ModifyPic(final ModifyPicRequest request) {
        Map<String, Object> paramsMap = ParamsManager.composeParams("mtop.user.updateHeadIcon", request);
        addSubscribe(mApiService.ModifyPic(paramsMap)
                .compose(SchedulersCompat.applyIoSchedulers())
                .flatMap(new HttpResultFunc<>())
                .subscribe(new BaseSubscriber<Object>() {

                    @Override
                    public void onNext(Object modifyPicResponse) {
                        // The user info refresh is requested before the view is told; bind and
                        // unbind follow the same order.
                        AccountManager.getInstance().refreshUserInfo();

                        // The view gets the URL from the request that was sent, because the
                        // response body is not used.
                        mView.getSuccess(request.getHeadIconNewUrl());
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The base error handling runs first, and then the view gets the message
                        // to show.
                        super.onError(e);
                        mView.getFailed(e.getMessage());
                    }
                }));
    }

    @Override
    public void beginCrop(Activity activity, Uri sourceUri) {
        // A random UUID file name in the cache image directory gives each crop its own output
        // file, named <uuid>.jpg.
        Uri desUri = Uri.fromFile(new File(FileManager.getInstance().getCacheImageDir(), UUID.randomUUID() + ".jpg"));
        // The crop is limited to 800 by 800 with a 1:1 aspect ratio and is started from the given
        // activity.
        Crop.of(sourceUri, desUri).withMaxSize(800, 800).withAspect(1, 1).start(activity);
    }

    @Override
    public void outlog(LogoutRequest logoutRequest) {
        Map<String, Object> paramsMap = ParamsManager.composeParams("mtop.user.logout", logoutRequest);
        addSubscribe(mApiService.UserLogout(paramsMap)
                .compose(SchedulersCompat.applyIoSchedulers())
                .flatMap(new HttpResultFunc<>())
                .subscribe(new BaseSubscriber<Object>() {

                    @Override
                    public void onNext(Object response) {
                        // Only the view is notified here; this method clears no account state.
                        mView.getLogoutSuccess();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        mView.getFailed(e.getMessage());
                    }
                }));
    }

    @Override
    public void bindWechat(WxLoginRequest wxLoginRequest) {
        Map<String, Object> paramsMap = ParamsManager.composeParams("mtop.user.appBindWechat", wxLoginRequest);
        addSubscribe(mApiService.BindWechat(paramsMap)
                .compose(SchedulersCompat.applyIoSchedulers())
                .flatMap(new HttpResultFunc<>())
                .subscribe(new BaseSubscriber<Object>() {

                    @Override
                    public void onNext(Object wxLoginResponse) {
                        AccountManager.getInstance().refreshUserInfo();
                        mView.getBindSuccess();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        mView.getFailed(e.getMessage());
                    }
                }));
    }

    @Override
    public void unBindWechat() {
        // Unlike the other requests, unbind takes no argument and sends the shared mRequest as its
        // params.
        Map<String, Object> paramsMap = ParamsManager.composeParams("mtop.user.appUnbindWechat", mRequest);
        addSubscribe(mApiService.UnBindWechat(paramsMap)
                .compose(SchedulersCompat.applyIoSchedulers())
                .flatMap(new HttpResultFunc<>())
                .subscribe(new BaseSubscriber<Object>() {

                    @Override
                    public void onNext(Object wxLoginResponse) {
                        AccountManager.getInstance().refreshUserInfo();
                        mView.getUnBindSuccess();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        mView.getFailed(e.getMessage());
                    }
                }));
    }
}
