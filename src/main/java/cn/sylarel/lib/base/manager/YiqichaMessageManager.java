/*
 * Refreshes two red-point message feeds, inner and outer, for a logged-in account. Each public
 * method picks its ApiService call and method name, then hands the Observable to refresh. refresh
 * unwraps it with HttpResultFunc, runs it on IO schedulers and posts a non-null result to the
 * default EventBus. Both feeds post the same YiqichaRedPointMsgResponse type, so subscribers
 * cannot tell them apart by type alone.
 */
package cn.sylarel.lib.base.manager;

import cn.sylarel.lib.base.http.ApiService;
import cn.sylarel.lib.base.http.BaseSubscriber;
import cn.sylarel.lib.base.http.HttpClientManager;
import cn.sylarel.lib.base.http.HttpResultFunc;
import cn.sylarel.lib.base.http.ParamsManager;
import cn.sylarel.lib.base.http.SchedulersCompat;
import cn.sylarel.lib.base.model.response.HttpResult;
import cn.sylarel.lib.base.model.response.YiqichaRedPointMsgResponse;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;

/**
 * 易企查红点消息(内页/外页): 刷新后以YiqichaRedPointMsgResponse事件发出
 */
public class YiqichaMessageManager {
    private static final YiqichaMessageManager INSTANCE = new YiqichaMessageManager();

    private YiqichaMessageManager() {
    }

    public static YiqichaMessageManager getInstance() {
        return INSTANCE;
    }

    public void refreshInnerRedPointInfo() {
        // A logged-out account sends nothing and posts nothing.
        if (AccountManager.getInstance().isLogin()) {
            refresh(getApiService().refreshYiqichaInnerRedPointInfo(
                    ParamsManager.composeParams("mtop.yiqicha.getInnerRedPoint", new HashMap<String, Object>())));
        }
    }

    public void refreshOutRedPointInfo() {
        if (AccountManager.getInstance().isLogin()) {
            refresh(getApiService().refreshYiqichaOutRedPointInfo(
                    ParamsManager.composeParams("mtop.yiqicha.getOutRedPoint", new HashMap<String, Object>())));
        }
    }

    /**
     * Failures are silent, since this runs in the background.
     */
    private void refresh(Observable<HttpResult<YiqichaRedPointMsgResponse>> request) {
        request.flatMap(new HttpResultFunc<YiqichaRedPointMsgResponse>())
                .compose(SchedulersCompat.applyIoSchedulers())
                .subscribe(new BaseSubscriber<YiqichaRedPointMsgResponse>() {
                    @Override
                    public void onNext(YiqichaRedPointMsgResponse response) {
                        // Null payloads are skipped, so subscribers never receive null.
                        if (response != null) {
                            EventBus.getDefault().post(response);
                        }
                    }

                    // The empty override replaces whatever BaseSubscriber does on error.
                    @Override
                    public void onError(Throwable e) {
                    }
                });
    }

    /**
     * Looked up on each call rather than cached in a field.
     */
    private ApiService getApiService() {
        return HttpClientManager.getInstance().getApiService(ApiService.class);
    }
}
