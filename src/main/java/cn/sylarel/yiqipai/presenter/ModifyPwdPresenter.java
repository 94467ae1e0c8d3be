/*
 * Sends a password change request built from a ModifyPasswordRequest and reports the result to the
 * view. On success it asks AccountManager to refresh the user info before calling getSuccess. On
 * failure BaseSubscriber's handling runs first, then getFailed receives the error message.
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
import cn.sylarel.yiqipai.model.request.ModifyPasswordRequest;

import java.util.Map;

public class ModifyPwdPresenter extends BasePresenter<ModifyPwdContract.View> implements ModifyPwdContract.Presenter {

    ApiService mApiService;

    public ModifyPwdPresenter() {
        mApiService = HttpClientManager.getInstance().getApiService(ApiService.class);
    }

    @Override
    public void modifyPwd(ModifyPasswordRequest modifyPwdParam) {
        // The request object itself is handed to composeParams as the business parameters, under
        // the update password method name.
        Map<String, Object> params = ParamsManager.composeParams("mtop.user.updatePwd", modifyPwdParam);
        addSubscribe(mApiService.ModifyPwd(params)
                .compose(SchedulersCompat.<Object>applyIoSchedulers())
                .flatMap(new HttpResultFunc<Object>())
                .subscribe(new BaseSubscriber<Object>() {
                    @Override
                    public void onNext(Object object) {
                        AccountManager.getInstance().refreshUserInfo();
                        mView.getSuccess();

                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // The message comes straight from the Throwable and may be null.
                        mView.getFailed(e.getMessage());
                    }
                }));
    }

}
