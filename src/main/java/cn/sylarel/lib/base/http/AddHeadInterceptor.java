/*
 * An OkHttp interceptor that replaces the User-Agent on every outgoing request with an
 * app-specific one and adds a Referer header. Device brand, model and OS release are read once
 * into fields and reused. The app version is looked up again on each request.
 */
package cn.sylarel.lib.base.http;

import android.os.Build;
import android.text.TextUtils;

import cn.sylarel.android.utils.PackageUtils;
import cn.sylarel.lib.base.BaseApplication;
import cn.sylarel.lib.base.utils.ImageHelper;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 添加请求头(UA)
 */
public class AddHeadInterceptor implements Interceptor {

    String mBRAND = "";
    String mMODEL = "";
    String mRELEASE = "";

    @Override
    public Response intercept(Chain chain) throws IOException {
        // Fields start empty and are filled on the first request. If a Build value is itself
        // empty, the lookup simply repeats on later calls.
        if (TextUtils.isEmpty(mBRAND)) {
            mBRAND = Build.BRAND;
        }
        if (TextUtils.isEmpty(mMODEL)) {
            mMODEL = Build.MODEL;
        }
        if (TextUtils.isEmpty(mRELEASE)) {
            mRELEASE = Build.VERSION.RELEASE;
        }
        Request request = chain.request();
        //UA格式:YiCaiBao/版本号 (品牌型号;Android 系统版本)
        String ua = "YiCaiBao/" + PackageUtils.getVersionName(BaseApplication.getContext()) +
                " (" + mBRAND + mMODEL + ";Android " + mRELEASE + ")";
        Request newRequest;

        // The header is removed before it is added so exactly one User-Agent is sent. Brand and
        // model are joined without a separator: brand Foo, model X1 and release 10 give
        // "YiCaiBao/<version> (FooX1;Android 10)". The Referer is added, not replaced, so a
        // Referer already on the request is kept alongside it.
        newRequest = request.newBuilder()
                .removeHeader("User-Agent")
                .addHeader("User-Agent", ua)
                .addHeader("Referer", ImageHelper.getReferer(null))
                .build();
        return chain.proceed(newRequest);
    }
}
