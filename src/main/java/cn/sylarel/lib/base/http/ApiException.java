/*
 * Wraps a server Result in an unchecked exception so Rx chains can carry it to
 * BaseSubscriber.onError. A null Result there gets a generic message.
 */
package cn.sylarel.lib.base.http;

import cn.sylarel.lib.base.model.response.Result;

public class ApiException extends RuntimeException {

    private Result mResult;

    public ApiException(Result result) {
        this.mResult = result;
    }

    public Result getResult() {
        return mResult;
    }
}
