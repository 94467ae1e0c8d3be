/*
 * Requests a verification code for the current account's phone and submits a logout-user request.
 * The phone number comes from AccountManager: buyer info for PURCHASING accounts, user info for
 * all others. Both requests are composed with their API names, run with IO schedulers, unwrapped
 * by HttpResultFunc and registered through addSubscribe. getLogoutUser sends the code it is given
 * exactly as received.
 */
package cn.sylarel.yiqipai.presenter;

import cn.sylarel.lib.base.BasePresenter;
import cn.sylarel.lib.base.enums.AccountType;
import cn.sylarel.lib.base.http.BaseSubscriber;
import cn.sylarel.lib.base.http.HttpClientManager;
import cn.sylarel.lib.base.http.HttpResultFunc;
import cn.sylarel.lib.base.http.ParamsManager;
import cn.sylarel.lib.base.http.SchedulersCompat;
import cn.sylarel.lib.base.manager.AccountManager;
import cn.sylarel.yiqipai.http.ApiService;
import cn.sylarel.yiqipai.model.response.LogoutUserResponse;

import java.util.HashMap;
import java.util.Map;

public class LogoutAccountThreePresenter extends BasePresenter<LogoutAccountThreeContract.View> implements LogoutAccountThreeContract.Presenter {

    /**
     * Service proxy created with the presenter and shared by both requests.
     */
    private ApiService mApiService = HttpClientManager.getInstance().getApiService(ApiService.class);

    @Override
    public void getVeriCodeByLogoutUserOrShop() {
        // If getBuyerInfo or getUserInfo returns null, the exception is caught here, logged,
        // and the view is told the request failed.
        try {
            Map<String, Object> map = new HashMap<>();
            // Both branches send the same country code; only the source of the phone number
            // differs.
            if (AccountManager.getInstance().getCurrentAccountType() == AccountType.PURCHASING) {
                map.put("countryCode", AccountManager.getInstance().getInternationalCode());
                map.put("phone", AccountManager.getInstance().getBuyerInfo().getPhone());
            } else {
                map.put("countryCode", AccountManager.getInstance().getInternationalCode());
                map.put("phone", AccountManager.getInstance().getUserInfo().getPhone());
            }
            // A fixed type value of "6" is sent with every code request.
            map.put("type", "6");
            Map<String, Object> params = ParamsManager.composeParams("mtop.app.logout.getVeriCodeByLogoutUserOrShop", map);
            addSubscribe(mApiService.getVeriCodeByLogoutUserOrShop(params)
                    .compose(SchedulersCompat.applyIoSchedulers())
                    .flatMap(new HttpResultFunc<>())
                    .subscribe(new BaseSubscriber<Object>() {
                        @Override
                        public void onNext(Object o) {
                            // The emitted value is ignored; reaching onNext means the code request
                            // succeeded.
                            mView.showVeriCodeByLogoutUserOrShop();
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            super.onError(throwable);
                            mView.showVeriCodeFail();
                        }
                    }));
        } catch (Exception e) {
            e.printStackTrace();
            // A failure while building the request ends in the same showVeriCodeFail as a network
            // failure.
            mView.showVeriCodeFail();
        }
    }

    @Override
    public void getLogoutUser(String reason, int reasonType, String code) {
        Map<String, Object> map = new HashMap<>();
        // reason, reasonType and code are put in without checks; HashMap accepts null values.
        map.put("reason", reason);
        map.put("reasonType", reasonType);
        map.put("code", code);
        Map<String, Object> params = ParamsManager.composeParams("mtop.app.logout.logoutUser", map);
        addSubscribe(mApiService.getLogoutUser(params)
                .compose(SchedulersCompat.applyIoSchedulers())
                .flatMap(new HttpResultFunc<>())
                .subscribe(new BaseSubscriber<LogoutUserResponse>() {

                    @Override
                    public void onNext(LogoutUserResponse logoutUserResponse) {
                        // The response goes to the view exactly as emitted.
                        mView.showLogoutUser(logoutUserResponse);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // Failure gets only the base handling; no view method of this contract is
                        // called.
                        super.onError(throwable);
                    }
                }));
    }

}
