/*
 * Reads and updates notification settings on the server through the app ApiService and reports the
 * outcome to the attached view. Both methods build a params map with ParamsManager.composeParams,
 * pass the response through HttpResultFunc, and hand the subscription to
 * BasePresenter.addSubscribe. Only successful results reach mView, since each onError just defers
 * to BaseSubscriber.
 */
package cn.sylarel.yiqipai.presenter;

import android.util.Log;

import cn.sylarel.lib.base.BasePresenter;
import cn.sylarel.lib.base.http.BaseSubscriber;
import cn.sylarel.lib.base.http.HttpClientManager;
import cn.sylarel.lib.base.http.HttpResultFunc;
import cn.sylarel.lib.base.http.ParamsManager;
import cn.sylarel.lib.base.http.SchedulersCompat;
import cn.sylarel.yiqipai.annotation.NotificationType;
import cn.sylarel.yiqipai.http.ApiService;
import cn.sylarel.yiqipai.model.response.MessageSettingResponse;

import java.util.HashMap;
import java.util.Map;

public class MessageManagementPresenter extends BasePresenter<MessageManagementContract.View>
        implements MessageManagementContract.Presenter {

    /**
     * Obtained once in the constructor from the shared HttpClientManager and reused by both
     * requests.
     */
    ApiService mApiService;

    public MessageManagementPresenter() {
        mApiService = HttpClientManager.getInstance().getApiService(ApiService.class);
    }

    @Override
    public void getMessageSetting() {
        // The query sends an empty business map, so only the method name given to composeParams
        // selects the call.
        Map<String, Object> bizParams = new HashMap<>();
        Map<String, Object> params = ParamsManager.composeParams("mtop.app.queryAppInfoSetting", bizParams);
        addSubscribe(mApiService.getMessageSetting(params)
                .compose(SchedulersCompat.<MessageSettingResponse>applyIoSchedulers())
                .flatMap(new HttpResultFunc<MessageSettingResponse>())
                .subscribe(new BaseSubscriber<MessageSettingResponse>() {
                    @Override
                    public void onNext(MessageSettingResponse messageSettingResponse) {
                        // The whole response goes to the view unchanged.
                        mView.showMessage(messageSettingResponse);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                }));
    }

    @Override
    public void setMessageSetting(@NotificationType final int type, final int status) {
        Map<String, Object> bizParams = new HashMap<>();
        // Exactly one flag key is sent per call, chosen by type; for example type 1 with status 0
        // sends {enableYcbi=0}.
        switch (type) {
            case 0:
                bizParams.put("enableMI", status);
                break;
            case 1:
                bizParams.put("enableYcbi", status);
                break;
            case 2:
                bizParams.put("enableYqp", status);
                break;
            // Any type outside 0 to 2 is only logged and returns before a request is built, so the
            // view gets no callback.
            default:
                Log.d("问题","setMessageSetting方法请求参数类型不匹配：@NotificationType");
                return;
        }

        Map<String, Object> params = ParamsManager.composeParams("mtop.app.updateAppInfoSetting", bizParams);
        addSubscribe(mApiService.setMessageSetting(params)
                .compose(SchedulersCompat.<Object>applyIoSchedulers())
                .flatMap(new HttpResultFunc<Object>())
                .subscribe(new BaseSubscriber<Object>() {
                    @Override
                    public void onNext(Object o) {
                        // Any nonzero status is reported as true; type and status are final so
                        // this callback can read them.
                        mView.showResponse(type, status != 0);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                }));
    }


}
