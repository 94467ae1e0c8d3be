/*
 * Produces the province list as an RxJava 1 Observable, preferring JSON cached in shared
 * preferences under AREA_JSON over a server request. initProvince does its work only when
 * subscribed: non-empty cached text is parsed with Gson into a ProvinceBean, and its provice list
 * is emitted. Otherwise getAddress takes the same subscriber, sends the request, writes the raw
 * result back under AREA_JSON and then emits the parsed list, so later subscriptions read from the
 * cache.
 */
package cn.sylarel.yiqipai.model.address;

import android.content.Context;
import android.text.TextUtils;

import cn.sylarel.lib.base.http.BaseSubscriber;
import cn.sylarel.lib.base.http.HttpClientManager;
import cn.sylarel.lib.base.http.HttpResultFunc;
import cn.sylarel.lib.base.http.ParamsManager;
import cn.sylarel.lib.base.http.SchedulersCompat;
import cn.sylarel.lib.base.model.response.HttpResult;
import cn.sylarel.lib.base.model.response.Province;
import cn.sylarel.lib.base.model.response.ProvinceBean;
import cn.sylarel.lib.base.utils.SharedPreferencesManager;
import cn.sylarel.yiqipai.http.ApiService;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;

public class ProvinceParser {
    private static final ProvinceParser INSTANCE = new ProvinceParser();
    private ApiService mApiService = HttpClientManager.getInstance().getApiService(ApiService.class);

    public static ProvinceParser getInstance(){
        return INSTANCE;
    }

    /**
     * Each subscription re-reads the cache, so once AREA_JSON is cleared the next subscriber goes
     * to the network.
     */
    public Observable<List<Province>> initProvince(final Context context){
        return Observable.create(new Observable.OnSubscribe<List<Province>>() {
            @Override
            public void call(Subscriber<? super List<Province>> subscriber) {
                try {
                    // Use the cached area data if present, otherwise fetch it from the server
                    String json = SharedPreferencesManager.getString("AREA_JSON");
                    // TextUtils.isEmpty treats null like an empty string, so both take the network
                    // branch.
                    if(!TextUtils.isEmpty(json)) {
                        ProvinceBean shopInfoList = new Gson().fromJson(json, ProvinceBean.class);
                        // Gson returns null when the stored text is the JSON literal null; that
                        // case becomes an AssertionError rather than a null emission.
                        if (shopInfoList != null) {
                            subscriber.onNext(shopInfoList.provice);
                            subscriber.onCompleted();
                        } else {
                            subscriber.onError(new AssertionError());
                        }
                    }else {
                        getAddress(subscriber);
                    }
                } catch (Exception e) {
                    // Malformed cached JSON makes Gson throw, and the exception reaches the
                    // subscriber as an error; the bad cache entry is not removed.
                    subscriber.onError(e);
                }
            }
        });
    }


    public void getAddress(final Subscriber<? super List<Province>> subscriber){
        Map<String, Object> params = new HashMap<>();
        params.put("force", "1");
        Map<String, Object> paramMap = ParamsManager.composeParams("mtop.shop.txAddress.get", params);
        Observable<HttpResult<Provinces>> userResult = HttpClientManager.getInstance()
                .getApiService(ApiService.class)
                .getAddress(paramMap);
        userResult
                .flatMap(new HttpResultFunc<Provinces>())
                .compose(SchedulersCompat.<Provinces>applyIoSchedulers())
                .subscribe(new BaseSubscriber<Provinces>() {
                    @Override
                    public void onNext(Provinces provinces) {
                        if(provinces != null) {
                            ProvinceBean shopInfoList = new Gson().fromJson(provinces.getResult(), ProvinceBean.class);
                            // The text is cached before the parse result is checked, so text that
                            // parses to null is still stored and is read by the next initProvince
                            // call.
                            SharedPreferencesManager.putString("AREA_JSON", provinces.getResult());
                            if (shopInfoList != null) {
                                subscriber.onNext(shopInfoList.provice);
                                subscriber.onCompleted();
                            } else {
                                subscriber.onError(new AssertionError());
                            }
                        }else{
                            subscriber.onError(new AssertionError());
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // Request failures pass through unchanged and leave the cache untouched.
                        subscriber.onError(throwable);
                    }
                });
    }
}
