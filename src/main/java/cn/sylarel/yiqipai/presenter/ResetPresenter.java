/*
 * Sends a password reset built from a ResetPasswordRequest through the app ApiService. On success
 * it refreshes the user info in AccountManager and then calls getSuccess. On failure
 * BaseSubscriber handles the error first and the view gets its message.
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
import cn.sylarel.yiqipai.model.request.ResetPasswordRequest;

import java.util.Map;

public class ResetPresenter extends BasePresenter<ResetContract.View> implements ResetContract.Presenter {

    ApiService mApiService;

    public ResetPresenter() {
        mApiService = HttpClientManager.getInstance().getApiService(ApiService.class);
    }

    @Override
    public void doReset(ResetPasswordRequest resetPasswordParam) {
        // The request object is passed whole as the business parameters under the reset method
        // name.
        Map<String, Object> params = ParamsManager.composeParams("mtop.user.resetPassword", resetPasswordParam);
        addSubscribe(mApiService.UserPasswordReset(params)
                .compose(SchedulersCompat.<Object>applyIoSchedulers())
                .flatMap(new HttpResultFunc<Object>())
                .subscribe(new BaseSubscriber<Object>() {
                    @Override
                    public void onNext(Object object) {
                        // The refresh is requested before the view is told, the same order as a
                        // password change.
                        AccountManager.getInstance().refreshUserInfo();
                        mView.getSuccess();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // getMessage may be null for some Throwables.
                        mView.getFailed(e.getMessage());
                    }
                }));
    }

}
