/*
 * An OkHttp interceptor that fails a request with NoNetworkException before sending it when
 * NetworkMonitor reports no connection.
 */
package cn.sylarel.lib.base.http;

import cn.sylarel.lib.base.BaseApplication;
import cn.sylarel.lib.base.http.exception.NoNetworkException;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

public class NetworkInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        // Runs ahead of the network call, so an offline request never reaches the server.
        if (!NetworkMonitor.isConnected(BaseApplication.getContext())) {
            throw new NoNetworkException();
        }
        return chain.proceed(chain.request());
    }
}
