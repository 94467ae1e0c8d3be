/*
 * Drives an auction item screen through five server requests: item details, placing a bid, the
 * refresh after a bid, a remind-or-favourite operation and a pre-order check. Every method builds
 * a parameter map, wraps it with ParamsManager.composeParams under a server method name, calls the
 * shared ApiService, unwraps the response with HttpResultFunc and passes the subscription to
 * addSubscribe. Failures go to BaseSubscriber's default handling, unless a method reacts to a
 * specific server code. The detail request alone maps exception types to its own messages.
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
import cn.sylarel.yiqipai.model.result.AuctionDetailResult;
import cn.sylarel.yiqipai.model.result.BidRefreshResult;
import cn.sylarel.yiqipai.model.result.PreOrderResult;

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

public class AuctionDetailPresenter extends BasePresenter<AuctionDetailContract.View>
        implements AuctionDetailContract.Presenter {

    /**
     * Single service proxy, taken from the HttpClientManager singleton when the presenter is
     * constructed; all five requests go through it.
     */
    private ApiService mApiService = HttpClientManager.getInstance().getApiService(ApiService.class);

    /**
     * Loads details for itemId. The view's refresh indicator is stopped in both onCompleted and
     * onError, because RxJava delivers exactly one of those terminal events.
     */
    @Override
    public void getAuctionDetail(String itemId) {
        Map<String, Object> params = new HashMap<>();
        params.put("itemId", itemId);
        // composeParams wraps the plain map under the server method name and version "1.0". The
        // returned map replaces the local one, so the composed map is what gets sent.
        params = ParamsManager.composeParams("mtop.auction.app.auctionItem.details", params, "1.0");
        addSubscribe(mApiService
                .getAuctionDetail(params)
                .flatMap(new HttpResultFunc<AuctionDetailResult>())
                .compose(SchedulersCompat.<AuctionDetailResult>applyIoSchedulers())
                .subscribe(new BaseSubscriber<AuctionDetailResult>() {
                    @Override
                    public void onNext(final AuctionDetailResult result) {
                        // A null payload is ignored, and the indicator still stops in onCompleted.
                        if(result!=null) {
                            mView.showAuctionDetail(result);
                        }
                    }


                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        mView.onRefreshCompleted();
                    }

                    // Does not call super.onError, so BaseSubscriber's default handling is
                    // bypassed and this method alone decides what message reaches the view.
                    @Override
                    public void onError(Throwable e) {
                        mView.onRefreshCompleted();
                        e.printStackTrace();
                        String errorMsg;
                        // Exception types are tested in order and the first match wins.
                        // UnknownHostException and ConnectException are subclasses of IOException,
                        // so they must stay ahead of the IOException branch or they would get its
                        // message instead.
                        if (e instanceof ApiException) {
                            Result result = ((ApiException) e).getResult();
                            // A Result's server message is shown as it is; a missing Result falls
                            // back to a fixed generic message.
                            if (result != null) {
                                errorMsg = result.getMessage();
                                // The code is lower-cased before the prefix test, so both
                                // "USER_NEED_LOGIN" and "user_need_login_expired" match. A null or
                                // empty code skips the check.
                                if(!TextUtils.isEmpty(result.getCode()) && result.getCode().toLowerCase().startsWith("user_need_login")){
                                    // Logout and the event post run on the Android main thread.
                                    // The server message chosen above is still shown as well.
                                    Observable.just(null).observeOn(AndroidSchedulers.mainThread()).
                                            subscribe(new Action1() {
                                                @Override
                                                public void call(Object o) {
                                                    // Account state is cleared before the event is
                                                    // posted, so NeedLoginEvent subscribers run after
                                                    // the logout call has returned.
                                                    AccountManager.getInstance().logout();
                                                    EventBus.getDefault().post(new NeedLoginEvent());
                                                }
                                            });
                                }
                            } else {
                                errorMsg = "程序开小差了，请稍后再试哦";
                            }
                        } else if (e instanceof NoNetworkException) {
                            errorMsg = "老板，你的网断了，检查下哇";
                        } else if (e instanceof UnknownHostException) {
                            errorMsg = "老板，你的网断了，检查下哇";
                        } else if (e instanceof HttpException) {
                            errorMsg = "网络有点不稳定呀~";
                        } else if (e instanceof ConnectException) {
                            errorMsg = "程序开小差了，请稍后再试哦";
                        } else if (e instanceof JsonParseException) {
                            errorMsg = "数据解析失败";
                        } else if (e instanceof IOException) {
                            errorMsg = "网络有点不稳定呀~";
                        } else {
                            // Any other exception falls back to its own message, which may be
                            // null.
                            errorMsg = e.getMessage();
                        }
                        final String finalErrorMsg = errorMsg;
                        // showError is posted to the main thread. Null or empty text, such as a
                        // null getMessage() or an empty server message, shows nothing.
                        Observable.just("").observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Action1<String>() {
                                    @Override
                                    public void call(String s) {
                                        if(!TextUtils.isEmpty(finalErrorMsg)){
                                            mView.showError(finalErrorMsg);
                                        }
                                    }
                                });

                    }
                }));
    }

    /**
     * Submits a bid with price and bid number passed as strings. The response body is ignored: any
     * emitted value triggers onBidSuccess, and failures get BaseSubscriber's default handling.
     */
    @Override
    public void bid(String itemId, String bidPrice, String bidNo) {
        Map<String, Object> params = new HashMap<>();
        params.put("itemId", itemId);
        params.put("bidPrice", bidPrice);
        params.put("bidNo", bidNo);
        params = ParamsManager.composeParams("mtop.auction.app.bid", params, "1.0");
        addSubscribe(mApiService
                .bid(params)
                .flatMap(new HttpResultFunc<Object>())
                .compose(SchedulersCompat.<Object>applyIoSchedulers())
                .subscribe(new BaseSubscriber<Object>() {
                    @Override
                    public void onNext(final Object result) {
                        AuctionDetailPresenter.this.mView.onBidSuccess();
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                }));
    }

    /**
     * Fetches the state after a bid through getBidRefresh, under the "bidAfter" server method.
     * Non-null results go to onRefreshAfterBid, and errors get the default handling.
     */
    @Override
    public void bidAfterRefresh(String itemId) {
        Map<String, Object> params = new HashMap<>();
        params.put("itemId", itemId);
        params = ParamsManager.composeParams("mtop.auction.app.auctionItem.bidAfter", params, "1.0");
        addSubscribe(mApiService
                .getBidRefresh(params)
                .flatMap(new HttpResultFunc<BidRefreshResult>())
                .compose(SchedulersCompat.<BidRefreshResult>applyIoSchedulers())
                .subscribe(new BaseSubscriber<BidRefreshResult>() {
                    @Override
                    public void onNext(final BidRefreshResult result) {
                        if(result!=null) {
                            mView.onRefreshAfterBid(result);
                        }
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                }));
    }

    /**
     * type and optType are final so the success callback can echo the same pair back to the view.
     */
    @Override
    public void operationRemindOrFavorite(final int itemId, final int type, final int optType) {
        Map<String, Object> params = new HashMap<>();
        // These ints go into the map as Integer objects, unlike the String ids the other requests
        // send.
        params.put("type", type);
        params.put("optType", optType);
        params.put("itemId", itemId);

        // Uses the composeParams overload without a version argument, whereas the other requests
        // in this class pass "1.0".
        params = ParamsManager.composeParams("mtop.auction.app.auctionRemindOrFavorite.option", params);
        // Here the scheduler transform comes before HttpResultFunc, the reverse of the order in
        // the other requests in this class.
        addSubscribe(mApiService.optionAuctionRemindOrFavorite(params)
                .compose(SchedulersCompat.applyIoSchedulers())
                .flatMap(new HttpResultFunc<Object>())
                .subscribe(new BaseSubscriber<Object>() {
                    @Override
                    public void onNext(final Object result) {
                        mView.operationRemindOrFavoriteSuccess(type,optType);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A server code starting with "withdraw_auction", compared after
                        // lower-casing, calls onCancelAuction instead of the default handling. For
                        // example, "WITHDRAW_AUCTION_DONE" takes that path and "item_missing" does
                        // not.
                        if(e instanceof ApiException){
                            Result result = ((ApiException) e).getResult();
                            if(!TextUtils.isEmpty(result.getCode()) && result.getCode().toLowerCase().startsWith("withdraw_auction")) {
                                mView.onCancelAuction();
                            }else{
                                super.onError(e);
                            }
                        }else{
                            super.onError(e);
                        }
                    }
                }));
    }

    /**
     * Requests a pre-built deposit order for itemId. Unlike the detail call, the result is passed
     * to onPreOrder even when it is null.
     */
    @Override
    public void checkPreOrder(String itemId) {
        Map<String, Object> params = new HashMap<>();
        params.put("itemId", itemId);
        params = ParamsManager.composeParams("mtop.auction.deposit.order.prebuild", params, "1.0");
        addSubscribe(mApiService
                .checkPreOrder(params)
                .flatMap(new HttpResultFunc<PreOrderResult>())
                .compose(SchedulersCompat.<PreOrderResult>applyIoSchedulers())
                .subscribe(new BaseSubscriber<PreOrderResult>() {
                    @Override
                    public void onNext(final PreOrderResult result) {
                        mView.onPreOrder(result);
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A code starting with "auth_is_error", compared after lower-casing, sends
                        // the server's message to gotoAuth. Any other failure, including a
                        // non-ApiException, gets BaseSubscriber's default handling.
                        if(e instanceof ApiException){
                            Result result = ((ApiException) e).getResult();
                            if(!TextUtils.isEmpty(result.getCode()) && result.getCode().toLowerCase().startsWith("auth_is_error")) {
                                mView.gotoAuth(result.getMessage());
                            }else{
                                super.onError(e);
                            }
                        }else{
                            super.onError(e);
                        }
                    }
                }));
    }
}
