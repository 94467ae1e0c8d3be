/*
 * A base RxJava subscriber that turns any failure in a request chain into a short toast, and logs
 * the user out when the server returns a login-required code. onError classifies the throwable in
 * a fixed order, picks a message, then switches to the main thread for both the logout and the
 * toast. Subclasses must implement onNext and may override onCompleted, which does nothing here.
 */
package cn.sylarel.lib.base.http;

import android.text.TextUtils;

import cn.sylarel.android.utils.ToastUtils;
import cn.sylarel.lib.base.BaseApplication;
import cn.sylarel.lib.base.http.exception.NoNetworkException;
import cn.sylarel.lib.base.manager.AccountManager;
import cn.sylarel.lib.base.model.event.NeedLoginEvent;
import cn.sylarel.lib.base.model.response.Result;

import com.google.gson.JsonParseException;

import java.io.IOException;
import java.net.ConnectException;
import java.net.UnknownHostException;

import org.greenrobot.eventbus.EventBus;

import retrofit2.adapter.rxjava.HttpException;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public abstract class BaseSubscriber<T> extends Subscriber<T> {

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
        String message;
        if (e instanceof ApiException) {
            //服务器返回的错误信息
            Result result = ((ApiException) e).getResult();
            if (result != null) {
                message = result.getMessage();
                // Matches codes that begin with user_need_login in any letter case, so
                // USER_NEED_LOGIN_EXPIRED also triggers logout. The server message is still
                // toasted afterwards.
                if (!TextUtils.isEmpty(result.getCode()) && result.getCode().toLowerCase().startsWith("user_need_login")) {
                    // onError may run on a background thread, so the logout and the NeedLoginEvent
                    // are moved to the main thread first.
                    Observable.just(null)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Action1<Object>() {
                                @Override
                                public void call(Object o) {
                                    AccountManager.getInstance().logout();
                                    EventBus.getDefault().post(new NeedLoginEvent());
                                }
                            });
                }
            } else {
                message = "程序开小差了，请稍后再试哦";
            }
        } else if (e instanceof NoNetworkException || e instanceof UnknownHostException) {
            //网络错误
            message = "老板，你的网断了，检查下哇";
        } else if (e instanceof HttpException) {
            //HTTP错误
            message = "网络有点不稳定呀~";
        } else if (e instanceof ConnectException) {
            //连接错误
            message = "程序开小差了，请稍后再试哦";
        } else if (e instanceof JsonParseException) {
            //解析错误
            message = "数据解析失败";
        } else if (e instanceof IOException) {
            // This check comes last among the IO types because UnknownHostException and
            // ConnectException are IOException subclasses; moving it earlier would give them this
            // generic text.
            message = "网络有点不稳定呀~";
        } else {
            // Unclassified errors show their own message, which may be null.
            message = e.getMessage();
        }
        Observable.just(message)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        // A null or empty message means no toast is shown.
                        if (!TextUtils.isEmpty(s)) {
                            ToastUtils.showShortToast(BaseApplication.getContext(), s);
                        }
                    }
                });
    }
}
