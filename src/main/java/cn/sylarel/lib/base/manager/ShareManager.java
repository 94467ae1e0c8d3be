/*
 * Requests share content for a numeric share type. The type goes into the data map, ParamsManager
 * composes the request under mtop.app.getShareInfo, and HttpResultFunc unwraps the envelope.
 */
package cn.sylarel.lib.base.manager;

import cn.sylarel.lib.base.http.ApiService;
import cn.sylarel.lib.base.http.HttpClientManager;
import cn.sylarel.lib.base.http.HttpResultFunc;
import cn.sylarel.lib.base.http.ParamsManager;
import cn.sylarel.lib.base.model.response.ShareInfoResult;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;

/**
 * 按分享类型获取分享内容(标题、描述、图片、链接)
 */
public class ShareManager {
    private static final ShareManager INSTANCE = new ShareManager();

    private ShareManager() {
    }

    public static ShareManager getInstance() {
        return INSTANCE;
    }

    /**
     * Already unwrapped; the caller adds the schedulers.
     */
    public Observable<ShareInfoResult> getShareInfo(int type) {
        Map<String, Object> data = new HashMap<>();
        // type is boxed to an Integer in the map, not turned into a String.
        data.put("type", type);
        return HttpClientManager.getInstance().getApiService(ApiService.class)
                .getShareInfo(ParamsManager.composeParams("mtop.app.getShareInfo", data))
                .flatMap(new HttpResultFunc<ShareInfoResult>());
    }
}
