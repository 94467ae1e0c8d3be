/*
 * Unwraps an HttpResult into its data for use in flatMap. It first saves any token sent in meta,
 * then emits the data when the result reports success. Otherwise it throws ApiException, which
 * BaseSubscriber.onError handles.
 */
package cn.sylarel.lib.base.http;

import android.text.TextUtils;

import cn.sylarel.lib.base.manager.AccountManager;
import cn.sylarel.lib.base.model.response.HttpResult;

import rx.Observable;
import rx.functions.Func1;

/**
 * HttpResult中的数据判断,直接将HttpResult解析成响应实体
 */

public class HttpResultFunc<T> implements Func1<HttpResult<T>, Observable<T>> {

    /**
     * 这里让他返回什么算是成功呢? 要注意实际项目中后台返回值不可能都是以返回1判代码成功--!!
     * 接着将验证出来的result.getData()再次以observable的形式发送出去
     *
     * @param result
     * @return 总体来说 要写死 根据项目情况去改
     */
    @Override
    public Observable<T> call(HttpResult<T> result) {
        // The token is saved before the success check, so a failed response still refreshes the
        // stored token.
        if (result.getMeta() != null && !TextUtils.isEmpty(result.getMeta().getMat())) {
            AccountManager.getInstance().saveToken(result.getMeta().getMat());
        }
        // A missing result produces ApiException(null), which BaseSubscriber shows as its generic
        // message.
        if (result.getResult() != null && result.getResult().isSuccess()) {
            return Observable.just(result.getResult().getData());
        } else if (result != null && result.getResult() != null) {
            throw new ApiException(result.getResult());
        } else {
            throw new ApiException(null);
        }
    }
}
