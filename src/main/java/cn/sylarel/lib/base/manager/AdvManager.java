/*
 * Queries advertising slots, keeps the share advert as JSON in preferences, and reports advert
 * clicks and impressions to the server. queryAdvList returns an unwrapped observable that the
 * caller schedules and subscribes. The tracking calls subscribe themselves, run on the io thread
 * and ignore both the result and any error.
 */
package cn.sylarel.lib.base.manager;

import android.os.Build;

import cn.sylarel.android.utils.PreferencesUtils;
import cn.sylarel.lib.base.BaseApplication;
import cn.sylarel.lib.base.http.ApiService;
import cn.sylarel.lib.base.http.BaseSubscriber;
import cn.sylarel.lib.base.http.GsonUtils;
import cn.sylarel.lib.base.http.HttpClientManager;
import cn.sylarel.lib.base.http.HttpResultFunc;
import cn.sylarel.lib.base.http.ParamsManager;
import cn.sylarel.lib.base.http.SchedulersCompat;
import cn.sylarel.lib.base.model.request.TrackInfo;
import cn.sylarel.lib.base.model.response.AdvResponse;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;

/**
 * 广告位查询、分享广告缓存和广告点击/曝光统计
 */
public class AdvManager {
    private static final String KEY_SHARE_ADV = "SHARE_ADV";
    private static final AdvManager INSTANCE = new AdvManager();

    private AdvManager() {
    }

    public static AdvManager getInstance() {
        return INSTANCE;
    }

    /**
     * Already unwrapped; the caller adds the schedulers.
     */
    public Observable<AdvResponse> queryAdvList(int position) {
        Map<String, Object> data = new HashMap<>();
        // The slot number is sent to the server as areaId.
        data.put("areaId", position);
        return HttpClientManager.getInstance().getApiService(ApiService.class)
                .getAdvResult(ParamsManager.composeParams("mtop.adv.getAdvList", data))
                .flatMap(new HttpResultFunc<AdvResponse>());
    }

    public void saveShare(AdvResponse response) {
        // Stored as JSON under one key, so each save replaces the previous share advert, and
        // saveNoShare removes that key.
        PreferencesUtils.putString(BaseApplication.getContext(), KEY_SHARE_ADV, GsonUtils.obj2String(response));
    }

    public void saveNoShare() {
        PreferencesUtils.remove(BaseApplication.getContext(), KEY_SHARE_ADV);
    }

    /**
     * 广告点击
     */
    public void uploadTrackInfo(String advType, String advId) {
        track(advType, advId, "click");
    }

    /**
     * 广告曝光
     */
    public void uploadTrackView(String advType, String advId) {
        track(advType, advId, "view");
    }

    private void track(String advType, String advId, String action) {
        TrackInfo trackInfo = new TrackInfo();
        // The advert type goes into the areaId field, the same field queryAdvList fills with the
        // slot number.
        trackInfo.setAreaId(advType);
        trackInfo.setAdvId(advId);
        // Brand and model are joined with no separator, so brand "A" and model "B1" are sent as
        // "AB1".
        trackInfo.setMobileInfo(Build.BRAND + Build.MODEL);
        // The action string, "click" or "view", is the only difference between the two public
        // tracking calls.
        trackInfo.setAction(action);
        HttpClientManager.getInstance().getApiService(ApiService.class)
                .addTrackInfo(ParamsManager.composeParams("mtop.adv.addTrackInfo", trackInfo))
                .compose(SchedulersCompat.applyIoSchedulers())
                .subscribe(new BaseSubscriber<Object>() {
                    @Override
                    public void onNext(Object o) {
                    }

                    // 统计失败不提示用户
                    @Override
                    public void onError(Throwable e) {
                    }
                });
    }
}
