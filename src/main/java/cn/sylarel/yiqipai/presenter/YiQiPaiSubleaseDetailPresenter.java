/*
 * Loads one sublease record by id, hands it to the view, and turns any failure into a user-facing
 * message. getSubleaseDetail builds request parameters for the detail endpoint and calls the
 * shared ApiService. It unwraps the response with HttpResultFunc, applies the IO schedulers and
 * passes the subscription to addSubscribe. Both success and failure end the view's refresh state.
 * A failure whose server code asks for login also logs the user out and posts a NeedLoginEvent.
 */
package cn.sylarel.yiqipai.presenter;

import android.text.TextUtils;

import cn.sylarel.lib.base.BasePresenter;
import cn.sylarel.lib.base.http.ApiException;
import cn.sylarel.lib.base.http.BaseSubscriber;
import cn.sylarel.lib.base.http.HttpClientManager;
import cn.sylarel.lib.base.http.HttpResultFunc;
import cn.sylarel.lib.base.http.ParamsManager;
import cn.sylarel.lib.base.http.SchedulersCompat;
import cn.sylarel.lib.base.http.exception.NoNetworkException;
import cn.sylarel.lib.base.manager.AccountManager;
import cn.sylarel.lib.base.model.event.NeedLoginEvent;
import cn.sylarel.lib.base.model.response.Result;
import cn.sylarel.yiqipai.http.ApiService;
import cn.sylarel.yiqipai.model.result.SubleaseDetailResult;

import com.google.gson.JsonParseException;

import java.io.IOException;
import java.net.ConnectException;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import retrofit2.adapter.rxjava.HttpException;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class YiQiPaiSubleaseDetailPresenter extends BasePresenter<YiQiPaiSubleaseDetailContract.View> implements YiQiPaiSubleaseDetailContract.Presenter {

    private ApiService mApiService;

    public YiQiPaiSubleaseDetailPresenter(){
        mApiService = HttpClientManager.getInstance().getApiService(ApiService.class);
    }

    @Override
    public void getSubleaseDetail(String id) {
        HashMap<String,Object> data=new HashMap<>();
        data.put("id",id);

        // Wraps the id map with the endpoint name and version 1.0 into the final request
        // parameters.
        Map<String,Object> params=ParamsManager
                .composeParams("mtop.auction.sublease.detail",data,"1.0");

        addSubscribe(mApiService.getSubleaseDetail(params)
                .flatMap(new HttpResultFunc<SubleaseDetailResult>())
                .compose(SchedulersCompat.<SubleaseDetailResult>applyIoSchedulers())
                .subscribe(new BaseSubscriber<SubleaseDetailResult>() {
                    @Override
                    public void onNext(SubleaseDetailResult subleaseDetailResult) {
                        // Null results are ignored, so the view keeps its current content.
                        if (subleaseDetailResult!=null){
                            mView.showAuctionDetail(subleaseDetailResult);
                        }
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        // RxJava ends a stream with either onCompleted or onError, so the refresh
                        // state is cleared here and again in onError to cover both endings.
                        mView.onRefreshCompleted();
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.onRefreshCompleted();
                        e.printStackTrace();
                        // Default text, kept when no branch below replaces it, for example for a
                        // ConnectException.
                        String msg = "程序开小差了，请稍后再试哦";
                        // Branch order matters: UnknownHostException and ConnectException are
                        // IOExceptions, so they must be tested before the IOException branch or
                        // they would get its message instead.
                        if (e instanceof ApiException) {
                            Result result = ((ApiException) e).getResult();
                            // An ApiException without a Result keeps the default message.
                            if (result != null) {
                                // The server message replaces the default even when it is empty,
                                // and then nothing is shown at the end.
                                msg = result.getMessage();
                                // Codes are lowercased before matching, so a code beginning with
                                // user_need_login in any letter case triggers the logout; a null
                                // or empty code skips it.
                                if (!TextUtils.isEmpty(result.getCode()) && result.getCode().toLowerCase().startsWith("user_need_login")) {
                                    // A one-item Observable moves the logout and the event onto
                                    // the main thread, whatever thread onError is called on.
                                    Observable.just(null).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Object>() {
                                        @Override
                                        public void call(Object o) {
                                            AccountManager.getInstance().logout();
                                            EventBus.getDefault().post(new NeedLoginEvent());
                                        }
                                    });
                                }
                            }
                        } else if (e instanceof NoNetworkException || e instanceof UnknownHostException) {
                            msg = "老板，你的网断了，检查下哇";
                        } else if (e instanceof HttpException) {
                            msg = "网络有点不稳定呀~";
                        } else if (e instanceof ConnectException) {
                            // ConnectException keeps the default message
                        } else if (e instanceof JsonParseException) {
                            msg = "数据解析失败";
                        } else if (e instanceof IOException) {
                            msg = "网络有点不稳定呀~";
                        } else {
                            // Any other error shows its own message; a null message means nothing
                            // is shown.
                            msg = e.getMessage();
                        }
                        // Copied to a final local because msg is assigned more than once and the
                        // anonymous Action1 below can only read final locals.
                        final String finalMsg = msg;
                        Observable.just(msg).observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Action1<String>() {
                                    @Override
                                    public void call(String s) {
                                        // Skips showError for null or empty text, for example an
                                        // ApiException whose Result carries no message.
                                        if (!TextUtils.isEmpty(finalMsg)) {
                                            mView.showError(finalMsg);
                                        }
                                    }
                                });
                    }
                }));
    }


}
