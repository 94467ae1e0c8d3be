/*
 * Runs the network calls of the remind-settings screen: loading notice info, updating the notice
 * mobile number, requesting a verification code and saving four notice values. Each method fills a
 * map, tags it with an API method name through ParamsManager.composeParams, sends it through
 * ApiService, unwraps the typed payload with HttpResultFunc and hands it to one View callback.
 * Every subscription is passed to addSubscribe. The callbacks dereference mView directly, so a
 * view must be attached before any response arrives.
 */
package cn.sylarel.yiqipai.presenter;

import cn.sylarel.lib.base.BasePresenter;
import cn.sylarel.lib.base.http.BaseSubscriber;
import cn.sylarel.lib.base.http.HttpClientManager;
import cn.sylarel.lib.base.http.HttpResultFunc;
import cn.sylarel.lib.base.http.ParamsManager;
import cn.sylarel.lib.base.http.SchedulersCompat;
import cn.sylarel.yiqipai.http.ApiService;
import cn.sylarel.yiqipai.model.response.YiQiPaiMeNoticeInfoResponse;

import java.util.HashMap;
import java.util.Map;

public class YiQiPaiRemindtSettingPresenter extends BasePresenter<YiQiPaiRemindtSettingContract.View> implements YiQiPaiRemindtSettingContract.Presenter {

    private ApiService mApiService;

    public YiQiPaiRemindtSettingPresenter() {
        // The service is fetched once here and reused by every request this presenter sends.
        mApiService = HttpClientManager.getInstance().getApiService(ApiService.class);
    }

    @Override
    public void noticeinfo() {
        Map<String, Object> stringObjectMap = new HashMap<>();
        // composeParams returns the map that is actually sent and it replaces the local one, so
        // any request values must be put before this call.
        stringObjectMap = ParamsManager.composeParams("mtop.auction.noticeinfo.get", stringObjectMap);
        addSubscribe(mApiService.noticeinfo(stringObjectMap)
                .compose(SchedulersCompat.applyIoSchedulers())
                .flatMap(new HttpResultFunc<YiQiPaiMeNoticeInfoResponse>())
                .subscribe(new BaseSubscriber<YiQiPaiMeNoticeInfoResponse>() {
                    @Override
                    public void onNext(YiQiPaiMeNoticeInfoResponse yiQiPaiMeNoticeInfoResponse) {
                        mView.responseSuccess(yiQiPaiMeNoticeInfoResponse);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                }));
    }

    @Override
    public void noticeMobile(String vertifyCode, String mobile) {
        Map<String, Object> stringMap = new HashMap<>();
        // The map keys become the request's parameter names, so the key strings here set what the
        // server receives, not the Java parameter names.
        stringMap.put("vertifyCode",vertifyCode);
        stringMap.put("mobile",mobile);
        stringMap = ParamsManager.composeParams("mtop.auction.noticeMobile.update",stringMap);
        addSubscribe(mApiService.noticeMobile(stringMap)
                .compose(SchedulersCompat.applyIoSchedulers())
                .flatMap(new HttpResultFunc<Object>())
                .subscribe(new BaseSubscriber<Object>() {
                    @Override
                    public void onNext(Object item) {
                        // The payload is passed on untyped; the view decides what to do with it.
                        mView.chengPhone(item);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors go only to BaseSubscriber's handling; the view gets no callback
                        // for a failed mobile update.
                        super.onError(e);
                    }
                }));
    }

    public void getVerificationCode(String phone) {
        Map<String, Object> stringMap = new HashMap<>();
        // The country code and the type value are the same on every request; only the phone number
        // changes per call.
        stringMap.put("countryCode", "+86");
        stringMap.put("phone", phone);
        stringMap.put("type", 21);
        stringMap = ParamsManager.composeParams("mtop.app.getVerificationCode", stringMap);
        addSubscribe(mApiService.getVerificationCode(stringMap)
                .compose(SchedulersCompat.applyIoSchedulers())
                .flatMap(new HttpResultFunc<Object>())
                .subscribe(new BaseSubscriber<Object>() {
                    @Override
                    public void onNext(Object item) {
                        mView.successTips(item);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // On failure the view gets the error's localized message through the same
                        // successTips callback, so successTips receives either the payload or a
                        // String.
                        mView.successTips(e.getLocalizedMessage());
                    }
                }));
    }

    /**
     * This overload sends the four notice values to mtop.auction.notice.set and reports through
     * successSave; Java picks it over the String version by its four int arguments.
     */
    public void getVerificationCode(int beforeAuction, int thirtyAuction, int appNotice, int smsNotice) {
        Map<String, Object> stringMap = new HashMap<>();
        stringMap.put("beforeAuction", beforeAuction);
        stringMap.put("thirtyAuction", thirtyAuction);
        stringMap.put("appNotice", appNotice);
        stringMap.put("smsNotice", smsNotice);
        stringMap = ParamsManager.composeParams("mtop.auction.notice.set", stringMap);
        addSubscribe(mApiService.notice(stringMap)
                .compose(SchedulersCompat.applyIoSchedulers())
                .flatMap(new HttpResultFunc<Object>())
                .subscribe(new BaseSubscriber<Object>() {
                    @Override
                    public void onNext(Object item) {
                        mView.successSave(item);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                }));
    }
}
