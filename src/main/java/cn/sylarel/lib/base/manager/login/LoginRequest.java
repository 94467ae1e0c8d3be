/*
 * Runs a login request for any subclass that supplies getParams and reports progress to a
 * LoginCallback. HttpResultFunc unwraps the reply, then its union id and bind flag are saved
 * through AccountManager. A new user ends the chain with PHONE_LOGIN_IS_NEW_USER. Otherwise a
 * logged-in account goes on to ShopManager.queryShopId, and the resulting string reaches
 * loginSuccess. Any error along the chain goes to loginFailed after BaseSubscriber's own handling.
 */
package cn.sylarel.lib.base.manager.login;

import android.text.TextUtils;

import cn.sylarel.lib.base.http.BaseSubscriber;
import cn.sylarel.lib.base.http.HttpClientManager;
import cn.sylarel.lib.base.http.HttpResultFunc;
import cn.sylarel.lib.base.http.SchedulersCompat;
import cn.sylarel.lib.base.manager.AccountManager;
import cn.sylarel.lib.base.manager.ShopManager;
import cn.sylarel.lib.base.model.response.WxLoginResponse;

import rx.Observable;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public abstract class LoginRequest implements ILoginRequest {
    /**
     * Sent to loginSuccess in place of a shop id when the reply marks the user as new.
     */
    public static final String PHONE_LOGIN_IS_NEW_USER = "PHONE_LOGIN_IS_NEW_USER";

    @Override
    public void login(final LoginCallback callback) {
        // loginStart runs on the calling thread, before the request is made.
        if (callback != null) {
            callback.loginStart();
        }
        HttpClientManager.getInstance().getApiService()
                .login(getParams())
                .subscribeOn(Schedulers.io())
                .flatMap(new HttpResultFunc<WxLoginResponse>())
                .flatMap(new Func1<WxLoginResponse, Observable<String>>() {
                    @Override
                    public Observable<String> call(WxLoginResponse response) {
                        if (response != null) {
                            if (!TextUtils.isEmpty(response.getUnionid())) {
                                AccountManager.getInstance().saveUnionid(response.getUnionid());
                            }
                            if (response.getNeedBindPhone() != null) {
                                AccountManager.getInstance().saveBind(response.getNeedBindPhone());
                            }
                            // getNewUser is a Boolean, so the null check comes first to avoid
                            // unboxing a null.
                            if (response.getNewUser() != null && response.getNewUser()) {
                                return Observable.just(PHONE_LOGIN_IS_NEW_USER);
                            }
                        }
                        // With no stored token, loginSuccess receives null instead of a shop id.
                        if (!AccountManager.getInstance().isLogin()) {
                            return Observable.just(null);
                        } else {
                            return ShopManager.getInstance().queryShopId();
                        }
                    }
                })
                .compose(SchedulersCompat.applyIoSchedulers())
                .subscribe(new BaseSubscriber<String>() {
                    @Override
                    public void onNext(String shopId) {
                        // notifyAccountChanged fires only when a token is stored; a new user with
                        // no token still reaches loginSuccess without it.
                        if (AccountManager.getInstance().isLogin()) {
                            AccountManager.getInstance().notifyAccountChanged();
                        }
                        if (callback != null) {
                            callback.loginSuccess(shopId);
                        }
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // BaseSubscriber's handling runs before the callback hears of the failure.
                        super.onError(e);
                        if (callback != null) {
                            callback.loginFailed();
                        }
                    }
                });
    }
}
