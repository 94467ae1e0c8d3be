/*
 * Handles the deposit screen's requests: building the deposit order, creating it, and switching
 * the pay type. getBond and createBond both call the getBondDetail API method, using the mtop
 * names "…deposit.order.build" and "…deposit.order.create". Their callbacks are identical: they
 * log the response as JSON and then call showBond or showError. changePayType reports only through
 * changePayTypeCallback. The only state is the ApiService set in the constructor.
 */
package cn.sylarel.yiqipai.presenter;

import android.util.Log;

import cn.sylarel.lib.base.BasePresenter;
import cn.sylarel.lib.base.http.BaseSubscriber;
import cn.sylarel.lib.base.http.HttpClientManager;
import cn.sylarel.lib.base.http.HttpResultFunc;
import cn.sylarel.lib.base.http.ParamsManager;
import cn.sylarel.lib.base.http.SchedulersCompat;
import cn.sylarel.yiqipai.http.ApiService;
import cn.sylarel.yiqipai.model.response.YiQiPaiBondDetailResponse;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class YiQiPaiBondPresenter extends BasePresenter<YiQiPaiBondContract.View>
        implements YiQiPaiBondContract.Presenter {
    private ApiService apiService;

    public YiQiPaiBondPresenter() {
        // Both deposit requests and the pay-type change go through this shared ApiService
        // instance.
        apiService = HttpClientManager.getInstance().getApiService(ApiService.class);
    }

    /**
     * 获取保证金 mtop.auction.deposit.order.build
     */
    @Override
    public void getBond(String orderNo) {
        Map<String, Object> params = new HashMap<>();
        params.put("orderNo", orderNo);
        Map<String, Object> requestParams = ParamsManager.composeParams("mtop.auction.deposit.order.build", params, "1.0");
        // Reuses the getBondDetail API method; the "mtop.auction.deposit.order.build" name in
        // requestParams selects the build operation.
        addSubscribe(apiService.getBondDetail(requestParams)
                .flatMap(new HttpResultFunc<YiQiPaiBondDetailResponse>())
                .compose(SchedulersCompat.<YiQiPaiBondDetailResponse>applyIoSchedulers())
                .subscribe(new BaseSubscriber<YiQiPaiBondDetailResponse>() {
                    @Override
                    public void onNext(YiQiPaiBondDetailResponse response) {
                        // The response is serialized with Gson before the null check; Gson turns a
                        // null reference into "null", so this line runs for a null response as
                        // well.
                        Log.e(">>>>>>>>>>>", "result:" + new Gson().toJson(response));
                        if (response == null) {
                            mView.showError();
                        } else {
                            mView.showBond(response);
                        }
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        // refreshComplete is called only on completion; on error the view gets
                        // showError alone.
                        mView.refreshComplete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        mView.showError();
                    }
                }));

    }

    /**
     * 创建保证金 mtop.auction.deposit.order.create
     */
    @Override
    public void createBond(String orderNo, String token, int status) {
        Map<String, Object> params = new HashMap<>();
        params.put("orderNo", orderNo);
        params.put("createOrderToken", token);
        // The int status is sent as "payType", whereas changePayType sends payType as a String.
        params.put("payType", status);
        Map<String, Object> requestParams = ParamsManager.composeParams("mtop.auction.deposit.order.create", params, "1.0");
        addSubscribe(apiService.getBondDetail(requestParams)
                .flatMap(new HttpResultFunc<YiQiPaiBondDetailResponse>())
                .compose(SchedulersCompat.<YiQiPaiBondDetailResponse>applyIoSchedulers())
                .subscribe(new BaseSubscriber<YiQiPaiBondDetailResponse>() {
                    @Override
                    public void onNext(YiQiPaiBondDetailResponse response) {
                        Log.e(">>>>>>>>>>>", "result:" + new Gson().toJson(response));
                        if (response == null) {
                            mView.showError();
                        } else {
                            // The creation result is displayed through showBond, the same method
                            // getBond uses.
                            mView.showBond(response);
                        }
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        mView.refreshComplete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        mView.showError();
                    }
                }));

    }


    @Override
    public void changePayType(String itemId, String payType) {
        Map<String, Object> params = new HashMap<>();
        params.put("itemId", itemId);
        params.put("payType", payType);
        // source is 1 here; YiQiPaiBondDetailPresenter sends 0 for the same update call.
        params.put("source", 1);
        Map<String, Object> requestParams = ParamsManager.composeParams("mtop.auction.order.payType.update",
                params, "1.0");
        addSubscribe(apiService.changePayType(requestParams)
                .flatMap(new HttpResultFunc<Object>())
                .compose(SchedulersCompat.<Object>applyIoSchedulers())
                .subscribe(new BaseSubscriber<Object>() {

                    @Override
                    public void onNext(Object o) {
                        // Any emitted value counts as success, whatever the payload.
                        mView.changePayTypeCallback(true);
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Errors report false. Neither path calls refreshComplete.
                        mView.changePayTypeCallback(false);
                    }
                }));
    }

}
