/*
 * Sends a set-password request and reports the outcome to the bound view. doSet wraps the request
 * under the "mtop.user.setPassword" method name and passes the API call through the scheduler
 * transformer and HttpResultFunc. On success it refreshes account data, tells the view, and clears
 * the needPassword flag on the cached user info.
 */
package cn.sylarel.yiqipai.presenter;

import cn.sylarel.lib.base.BasePresenter;
import cn.sylarel.lib.base.http.BaseSubscriber;
import cn.sylarel.lib.base.http.HttpClientManager;
import cn.sylarel.lib.base.http.HttpResultFunc;
import cn.sylarel.lib.base.http.ParamsManager;
import cn.sylarel.lib.base.http.SchedulersCompat;
import cn.sylarel.lib.base.manager.AccountManager;
import cn.sylarel.yiqipai.http.ApiService;
import cn.sylarel.yiqipai.model.request.SetPasswordRequest;

import java.util.Map;

import rx.Subscription;

public class SetPwdPresenter extends BasePresenter<SetPwdContract.View> implements SetPwdContract.Presenter {
    ApiService mApiService;

    public SetPwdPresenter() {
        mApiService = HttpClientManager.getInstance().getApiService(ApiService.class);
    }

    @Override
    public void doSet(SetPasswordRequest request) {
        Map<String, Object> params = ParamsManager.composeParams("mtop.user.setPassword", request);
        Subscription subscription = mApiService.UserPasswordSet(params)
                .compose(SchedulersCompat.applyIoSchedulers())
                .flatMap(new HttpResultFunc())
                .subscribe(new BaseSubscriber<Object>() {
                    @Override
                    public void onNext(Object o) {
                        AccountManager.getInstance().refreshUserInfo();
                        mView.getSuccess();
                        // The flag is cleared after the view is notified, on whatever object
                        // getUserInfo returns at this point.
                        AccountManager.getInstance().getUserInfo().setNeedPassword(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Runs after the base error handling; the message may be null for
                        // exceptions created without one.
                        mView.getFailed(e.getMessage());
                    }
                });
        addSubscribe(subscription);
    }
}
