/*
 * Drives password login, the privacy agreement check and message notification switches for the
 * login view. doLogin hands the credentials to PasswordLoginRequest and turns its callbacks into
 * progress dialog and result calls on mView. The two network methods build their params with
 * ParamsManager.composeParams, apply SchedulersCompat's IO schedulers, unwrap the reply with
 * HttpResultFunc and register the subscription through addSubscribe.
 */
package cn.sylarel.yiqipai.presenter;

import cn.sylarel.lib.base.BasePresenter;
import cn.sylarel.lib.base.http.BaseSubscriber;
import cn.sylarel.lib.base.http.HttpClientManager;
import cn.sylarel.lib.base.http.HttpResultFunc;
import cn.sylarel.lib.base.http.ParamsManager;
import cn.sylarel.lib.base.http.SchedulersCompat;
import cn.sylarel.lib.base.manager.login.LoginCallback;
import cn.sylarel.lib.base.manager.login.PasswordLoginRequest;
import cn.sylarel.lib.base.model.response.PrivacyPolicyResponse;
import cn.sylarel.yiqipai.http.ApiService;

import java.util.HashMap;
import java.util.Map;

public class AccountLoginPresenter extends BasePresenter<AccountLoginContract.View> implements AccountLoginContract.Presenter {
    /**
     * Created once in the constructor from the shared HttpClientManager, and used only by
     * changeMessageNotify.
     */
    private ApiService mApiService;

    public AccountLoginPresenter() {
        mApiService = HttpClientManager.getInstance().getApiService(ApiService.class);
    }

    @Override
    public void doLogin(String loginName, String password) {
        new PasswordLoginRequest(loginName, password).login(new LoginCallback() {
            @Override
            public void loginStart() {
                // The dialog is shown when the request reports that it has started, and both
                // outcome callbacks below dismiss it.
                mView.showProgressDialog("正在登录");
            }

            @Override
            public void loginSuccess(String account) {
                mView.dismissProgressDialog();
                mView.loginSuccess();
            }

            @Override
            public void loginFailed() {
                mView.dismissProgressDialog();
                // The failure callback carries no reason, so the view gets an empty message.
                mView.loginFailed("");
            }
        });
    }

    @Override
    public void getUcPrivacyAgreementCheck() {
        Map<String, Object> params = ParamsManager.composeParams("mtop.uc.privacyAgreement.check", new HashMap<String, Object>());

        // This uses the base library's ApiService, not this app's mApiService, and the
        // subscription is passed to addSubscribe.
        addSubscribe(HttpClientManager.getInstance().getApiService(cn.sylarel.lib.base.http.ApiService.class)
                .getUcPrivacyAgreementCheck(params)
                .flatMap(new HttpResultFunc<PrivacyPolicyResponse>())
                .compose(SchedulersCompat.<PrivacyPolicyResponse>applyIoSchedulers())
                .subscribe(new BaseSubscriber<PrivacyPolicyResponse >() {
            @Override
            public void onNext(PrivacyPolicyResponse response) {
                // A null response triggers neither view callback.
                if (response != null) {
                    mView.showUcPrivacyAgreementCheck(response.isHasAgree());
                }
            }

            @Override
            public void onError(Throwable e) {
                // Overrides BaseSubscriber.onError without calling super, so only the view handles
                // the failure.
                mView.showUcPrivacyAgreementError();
            }
        }));
    }

    @Override
    public void changeMessageNotify(int type, int isEnable) {
        Map<String, Object> params = new HashMap<>();

        // Type 0 switches enableMI and any other type switches enableYcbi. For example, type 1
        // with isEnable 0 sends {enableYcbi: 0}.
        if (type == 0) {
            params.put("enableMI", isEnable);
        } else {
            params.put("enableYcbi", isEnable);
        }

        Map<String, Object> paramsMap = ParamsManager.composeParams("mtop.app.updateAppInfoSetting", params);

        addSubscribe(mApiService.setMessageSetting(paramsMap)
                .compose(SchedulersCompat.applyIoSchedulers())
                .flatMap(new HttpResultFunc<>())
                .subscribe(new BaseSubscriber<Object>() {
            // The result is ignored: success does nothing, errors only go to BaseSubscriber's
            // default handling, and the view is never told either way.
            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
            @Override
            public void onNext(Object resp) {
            }
        }));
    }
}
