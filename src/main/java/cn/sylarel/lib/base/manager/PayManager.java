/*
 * Builds the payment API calls. Each method puts its arguments in a data map, composes the request
 * with ParamsManager under a fixed method name, and flattens the HttpResult envelope with
 * HttpResultFunc. The order-scoped calls all key the order by bizOrderId through orderData, and
 * getYiQiPaiPaySigns adds the chosen payWayId to that map.
 */
package cn.sylarel.lib.base.manager;

import cn.sylarel.lib.base.http.ApiService;
import cn.sylarel.lib.base.http.HttpClientManager;
import cn.sylarel.lib.base.http.HttpResultFunc;
import cn.sylarel.lib.base.http.ParamsManager;
import cn.sylarel.lib.base.model.response.PayInfo;
import cn.sylarel.lib.base.model.response.PayResLink;
import cn.sylarel.lib.base.model.response.PaySignResponse;
import cn.sylarel.lib.base.model.response.PayWayResponse;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;

/**
 * 在线支付: 支付方式、订单金额、支付签名、支付结果和支付成功页链接。
 * Every method returns the unwrapped data; the caller adds the schedulers.
 */
public class PayManager {
    private static final PayManager INSTANCE = new PayManager();

    private PayManager() {
    }

    public static PayManager getInstance() {
        return INSTANCE;
    }

    /**
     * scene is sent unchanged; a null scene goes into the map as a null value.
     */
    public Observable<PayWayResponse> getPayWayList(String scene) {
        Map<String, Object> data = new HashMap<>();
        data.put("scene", scene);
        return getApiService().getPayWayList(ParamsManager.composeParams("mtop.pay.getPayWayList", data))
                .flatMap(new HttpResultFunc<PayWayResponse>());
    }

    public Observable<PayInfo> getPayInit(String orderId) {
        return getApiService().payInit(ParamsManager.composeParams("mtop.pay.payInit", orderData(orderId)))
                .flatMap(new HttpResultFunc<PayInfo>());
    }

    /**
     * Starts from the bizOrderId map and adds payWayId, so this request carries both keys.
     */
    public Observable<PaySignResponse> getYiQiPaiPaySigns(String orderId, String payWayId) {
        Map<String, Object> data = orderData(orderId);
        data.put("payWayId", payWayId);
        return getApiService().getPaySigns(ParamsManager.composeParams("mtop.pay.getPaySigns", data))
                .flatMap(new HttpResultFunc<PaySignResponse>());
    }

    /**
     * Emits the trade status string, e.g. "TRADE_SUCCESS".
     */
    public Observable<String> getYiQiPaiPayCompletionSigns(String orderId) {
        return getApiService().getPayCompletion(ParamsManager.composeParams("mtop.pay.getPayCompletion", orderData(orderId)))
                .flatMap(new HttpResultFunc<String>());
    }

    public Observable<PayResLink> getPaySuccessLink(String orderId) {
        return getApiService().getPaySuccessLink(ParamsManager.composeParams("mtop.pay.getPaySuccessLink", orderData(orderId)))
                .flatMap(new HttpResultFunc<PayResLink>());
    }

    /**
     * A fresh map on each call, so a caller can add keys without affecting other requests.
     */
    private Map<String, Object> orderData(String orderId) {
        Map<String, Object> data = new HashMap<>();
        data.put("bizOrderId", orderId);
        return data;
    }

    /**
     * Looked up on each call rather than cached in a field.
     */
    private ApiService getApiService() {
        return HttpClientManager.getInstance().getApiService(ApiService.class);
    }
}
