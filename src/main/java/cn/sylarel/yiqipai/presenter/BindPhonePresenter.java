/*
 * Binds a phone number through a WeChat bind request and requests verification codes, both through
 * the shared ApiService with the request objects composed by ParamsManager. A bind counts as
 * successful only after a follow-up shop id query also succeeds. The account change is then
 * announced and the view told; a failure in either step reaches getFailed.
 */
package cn.sylarel.yiqipai.presenter;

import cn.sylarel.lib.base.BasePresenter;
import cn.sylarel.lib.base.http.BaseSubscriber;
import cn.sylarel.lib.base.http.HttpClientManager;
import cn.sylarel.lib.base.http.HttpResultFunc;
import cn.sylarel.lib.base.http.ParamsManager;
import cn.sylarel.lib.base.http.SchedulersCompat;
import cn.sylarel.lib.base.manager.AccountManager;
import cn.sylarel.lib.base.manager.ShopManager;
import cn.sylarel.yiqipai.http.ApiService;
import cn.sylarel.yiqipai.model.request.GetVerificationCodeRequest;
import cn.sylarel.yiqipai.model.request.WechatBindRequest;

import java.util.Map;

import rx.Observable;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class BindPhonePresenter extends BasePresenter<BindPhoneContract.View> implements BindPhoneContract.Presenter {
    ApiService mApiService = HttpClientManager.getInstance().getApiService(ApiService.class);

    @Override
    public void doBind(WechatBindRequest request) {
        // The request object itself, not a map, is composed, under version "3.0".
        Map<String, Object> params = ParamsManager.composeParams("mtop.user.wechatBindMobile", request, "3.0");
        addSubscribe(mApiService.WechatBindPhone(params)
                .flatMap(new HttpResultFunc<Object>())
                .subscribeOn(Schedulers.io())
                .flatMap(new Func1<Object, Observable<String>>() {
                    @Override
                    public Observable<String> call(Object o) {
                        return ShopManager.getInstance().queryShopId();
                    }
                })
                .compose(SchedulersCompat.<String>applyIoSchedulers())
                .subscribe(new BaseSubscriber<String>() {
                    // The shop id itself is unused; its arrival is the success signal.
                    // AccountManager is notified before the view is updated.
                    @Override
                    public void onNext(String shopid) {
                        AccountManager.getInstance().notifyAccountChanged();
                        mView.getSuccess();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Default handling runs first, then the view receives the raw exception
                        // message, which may be null.
                        super.onError(e);
                        mView.getFailed(e.getMessage());
                    }
                }));
    }

    @Override
    public void getVerificationCode(GetVerificationCodeRequest request) {
        Map<String, Object> params = ParamsManager.composeParams("mtop.app.getVerificationCode", request);
        addSubscribe(mApiService
                .getVerificationCode(params)
                .compose(SchedulersCompat.<Object>applyIoSchedulers())
                .flatMap(new HttpResultFunc<Object>())
                .subscribe(new BaseSubscriber<Object>() {
                    // A successful code request needs no view update. Only failures are visible,
                    // through BaseSubscriber's default handling.
                    @Override
                    public void onNext(Object loginResult) {
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                }));
    }
}
