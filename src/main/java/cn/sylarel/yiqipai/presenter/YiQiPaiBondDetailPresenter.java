/*
 * Sends deposit-detail requests (fetch the detail, create the deposit order, switch the pay type)
 * and forwards each result to the bound view. Each method builds a parameter map, composes it with
 * an mtop method name and version "1.0", and registers the subscription through addSubscribe.
 * Fetch and create share the same callbacks, so both end in showBondDetail or showError. The only
 * state is the ApiService obtained in the constructor.
 */
package cn.sylarel.yiqipai.presenter;

import cn.sylarel.lib.base.BasePresenter;
import cn.sylarel.lib.base.http.BaseSubscriber;
import cn.sylarel.lib.base.http.HttpClientManager;
import cn.sylarel.lib.base.http.HttpResultFunc;
import cn.sylarel.lib.base.http.ParamsManager;
import cn.sylarel.lib.base.http.SchedulersCompat;
import cn.sylarel.yiqipai.http.ApiService;
import cn.sylarel.yiqipai.model.response.YiQiPaiBondDetailResponse;

import java.util.HashMap;
import java.util.Map;

public class YiQiPaiBondDetailPresenter extends BasePresenter<YiQiPaiBondDetailContract.View>
        implements YiQiPaiBondDetailContract.Presenter {
    private ApiService apiService;

    public YiQiPaiBondDetailPresenter() {
        // Every request in this class goes through this ApiService, which comes from the shared
        // HttpClientManager.
        apiService = HttpClientManager.getInstance().getApiService(ApiService.class);
    }

    /**
     * 获取保证金详情 "mtop.auction.deposit.order.detail"
     */
    @Override
    public void getBondDetail(String orderNo) {
        Map<String, Object> params = new HashMap<>();
        params.put("orderNo", orderNo);
        Map<String, Object> requestParams = ParamsManager.composeParams("mtop.auction.deposit.order.detail", params, "1.0");
        addSubscribe(apiService.getBondDetail(requestParams)
                .flatMap(new HttpResultFunc<YiQiPaiBondDetailResponse>())
                .compose(SchedulersCompat.<YiQiPaiBondDetailResponse>applyIoSchedulers())
                .subscribe(new BaseSubscriber<YiQiPaiBondDetailResponse>() {

                    @Override
                    public void onNext(YiQiPaiBondDetailResponse response) {
                        // A null payload after unwrapping is reported with showError instead of
                        // being passed to showBondDetail.
                        if (response == null) {
                            mView.showError();
                        } else {
                            mView.showBondDetail(response);
                        }
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        // refreshComplete is called only on normal completion; the error path
                        // calls showError alone.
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
     * 创建保证金详情 "mtop.auction.deposit.order.create"
     */
    @Override
    public void createBondDetail(String orderNo, String token, int status) {
        // The int status is sent as "payType", together with the order number and the
        // createOrderToken.
        Map<String, Object> params = new HashMap<>();
        params.put("orderNo", orderNo);
        params.put("createOrderToken", token);
        params.put("payType", status);
        Map<String, Object> requestParams = ParamsManager.composeParams("mtop.auction.deposit.order.create", params, "1.0");
        // Calls the same getBondDetail API method as the fetch and differs only in the mtop method
        // name inside requestParams. The created order is therefore displayed through
        // showBondDetail, just like a fetched one.
        addSubscribe(apiService.getBondDetail(requestParams)
                .flatMap(new HttpResultFunc<YiQiPaiBondDetailResponse>())
                .compose(SchedulersCompat.<YiQiPaiBondDetailResponse>applyIoSchedulers())
                .subscribe(new BaseSubscriber<YiQiPaiBondDetailResponse>() {

                    @Override
                    public void onNext(YiQiPaiBondDetailResponse response) {
                        if (response == null) {
                            mView.showError();
                        } else {
                            mView.showBondDetail(response);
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
        // source is 0 here, while YiQiPaiBondPresenter and YiQiPaiFeesDetailPresenter send 1 for
        // the same "mtop.auction.order.payType.update" call.
        params.put("source", 0);

        Map<String, Object> requestParams = ParamsManager.composeParams("mtop.auction.order.payType.update",
                params, "1.0");
        addSubscribe(apiService.changePayType(requestParams)
                .flatMap(new HttpResultFunc<Object>())
                .compose(SchedulersCompat.<Object>applyIoSchedulers())
                .subscribe(new BaseSubscriber<Object>() {

                    @Override
                    public void onNext(Object o) {
                        // Any emitted value counts as success; the payload itself is ignored.
                        mView.changePayTypeCallback(true);
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // A failure reports false. Neither path of a pay-type change calls
                        // refreshComplete.
                        mView.changePayTypeCallback(false);
                    }
                }));
    }

}
