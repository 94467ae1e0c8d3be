/*
 * Fetches the logged-in account's unread message count and broadcasts it on the default EventBus,
 * so screens that show the count subscribe to MsgCount events instead of receiving a callback. The
 * request is built by ParamsManager with an empty data map, unwrapped by HttpResultFunc and run on
 * SchedulersCompat's IO schedulers.
 */
package cn.sylarel.lib.base.manager;

import cn.sylarel.lib.base.http.ApiService;
import cn.sylarel.lib.base.http.BaseSubscriber;
import cn.sylarel.lib.base.http.HttpClientManager;
import cn.sylarel.lib.base.http.HttpResultFunc;
import cn.sylarel.lib.base.http.ParamsManager;
import cn.sylarel.lib.base.http.SchedulersCompat;
import cn.sylarel.lib.base.model.response.MsgCount;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

/**
 * 未读消息数: 刷新后以MsgCount事件发出
 */
public class MessageManager {
    private static final MessageManager INSTANCE = new MessageManager();

    private MessageManager() {
    }

    public static MessageManager getInstance() {
        return INSTANCE;
    }

    /**
     * Only for a logged-in account. Failures are silent, since this runs in the background.
     */
    public void refreshMessageCount() {
        if (!AccountManager.getInstance().isLogin()) {
            return;
        }
        HttpClientManager.getInstance().getApiService(ApiService.class)
                .refreshMessageCount(ParamsManager.composeParams("mtop.message.getMsgCount", new HashMap<String, Object>()))
                .flatMap(new HttpResultFunc<MsgCount>())
                .compose(SchedulersCompat.applyIoSchedulers())
                .subscribe(new BaseSubscriber<MsgCount>() {
                    @Override
                    public void onNext(MsgCount msgCount) {
                        // A null payload after unwrapping is dropped, so subscribers never receive
                        // null.
                        if (msgCount != null) {
                            EventBus.getDefault().post(msgCount);
                        }
                    }

                    // The empty override replaces whatever BaseSubscriber does on error.
                    @Override
                    public void onError(Throwable e) {
                    }
                });
    }
}
