/*
 * Sends add, update and auto-parse requests for an address form and reports the results to its
 * view. Each method builds a parameter map with ParamsManager.composeParams and an API name, then
 * calls the matching ApiService endpoint. The call gets SchedulersCompat.applyIoSchedulers() and
 * is unwrapped by HttpResultFunc. Its subscription is handed to addSubscribe. Add and update send
 * the same API name and end in the same view callback; only the endpoint method differs.
 */
package cn.sylarel.yiqipai.presenter;

import cn.sylarel.lib.base.BasePresenter;
import cn.sylarel.lib.base.http.BaseSubscriber;
import cn.sylarel.lib.base.http.HttpClientManager;
import cn.sylarel.lib.base.http.HttpResultFunc;
import cn.sylarel.lib.base.http.ParamsManager;
import cn.sylarel.lib.base.http.SchedulersCompat;
import cn.sylarel.yiqipai.http.ApiService;
import cn.sylarel.yiqipai.model.request.AddressRequest;
import cn.sylarel.yiqipai.model.response.AutoParseAddressResponse;

import java.util.HashMap;
import java.util.Map;

public class EditAddressPresenter extends BasePresenter<EditAddressContract.View> implements EditAddressContract.Presenter {

    /**
     * One service proxy is taken from HttpClientManager when the presenter is created, and all
     * three requests go through it.
     */
    private ApiService mApiService = HttpClientManager.getInstance().getApiService(ApiService.class);

    @Override
    public void addAddress(AddressRequest request) {
        // The request object goes to composeParams unchanged. updateAddress uses the same API
        // name, so only the endpoint called separates an add from an update.
        Map<String, Object> params = ParamsManager.composeParams("mtop.auction.final.order.address", request);
        addSubscribe(mApiService.addDeliveryAddress(params)
                .compose(SchedulersCompat.applyIoSchedulers())
                .flatMap(new HttpResultFunc<>())
                .subscribe(new BaseSubscriber<Object>() {
                    @Override
                    public void onNext(Object object) {
                        // The emitted value is ignored. Add and update both end here, so this
                        // callback alone does not tell the view which of the two finished.
                        mView.addOrUpdateSuccess();
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // A failure gets only BaseSubscriber's own handling; no view method is
                        // called.
                        super.onError(throwable);
                    }
                }));
    }

    @Override
    public void updateAddress(AddressRequest request) {
        Map<String, Object> params = ParamsManager.composeParams("mtop.auction.final.order.address", request);
        addSubscribe(mApiService.updateDeliveryAddress(params)
                .compose(SchedulersCompat.applyIoSchedulers())
                .flatMap(new HttpResultFunc<>())
                .subscribe(new BaseSubscriber<Object>() {
                    @Override
                    public void onNext(Object object) {
                        // Same success path as addAddress.
                        mView.addOrUpdateSuccess();
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                    }
                }));
    }

    @Override
    public void getAutoParseAddress(String address) {
        Map<String, Object> map = new HashMap<>();
        // The raw address text is the only parameter, under the key "address".
        map.put("address", address);
        Map<String, Object> params = ParamsManager.composeParams("mtop.system.address.auto.parse", map);
        addSubscribe(mApiService.getAutoParseAddress(params)
                .compose(SchedulersCompat.applyIoSchedulers())
                .flatMap(new HttpResultFunc<>())
                .subscribe(new BaseSubscriber<AutoParseAddressResponse>() {
                    @Override
                    public void onNext(AutoParseAddressResponse autoParseAddressResponse) {
                        // A null parse result is dropped, so showAutoParseAddress only ever
                        // receives a non-null response.
                        if (autoParseAddressResponse != null) {
                            mView.showAutoParseAddress(autoParseAddressResponse);
                        }
                    }

                    // Errors are swallowed without calling super, so a failed parse leaves the
                    // view untouched.
                    @Override
                    public void onError(Throwable throwable) {

                    }
                }));
    }

}
