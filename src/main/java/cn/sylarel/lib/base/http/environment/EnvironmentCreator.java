/*
 * Builds a Retrofit client for one server environment. create maps the environment name to a
 * string resource and reads the URL through the application context, so the application must
 * already be running. createRetrofit then puts a new OkHttp client with two interceptors, Gson
 * conversion and RxJava call adaptation onto that base URL.
 */
package cn.sylarel.lib.base.http.environment;

import android.text.TextUtils;

import cn.sylarel.lib.base.BaseApplication;
import cn.sylarel.lib.base.R;
import cn.sylarel.lib.base.http.AddHeadInterceptor;
import cn.sylarel.lib.base.http.GsonUtils;
import cn.sylarel.lib.base.http.NetworkInterceptor;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 按环境(debug/test/release)创建Retrofit, 服务器地址取自字符串资源 server_url_*
 */
public class EnvironmentCreator {

    private final String mBaseUrl;

    private EnvironmentCreator(String baseUrl) {
        mBaseUrl = baseUrl;
    }

    /**
     * An unknown environment falls back to release.
     */
    public static EnvironmentCreator create(String env) {
        int urlRes;
        // The names match the values ServerConfigManager stores; anything else, null included,
        // takes the release URL.
        if (TextUtils.equals(env, "debug")) {
            urlRes = R.string.server_url_debug;
        } else if (TextUtils.equals(env, "test")) {
            urlRes = R.string.server_url_test;
        } else {
            urlRes = R.string.server_url_release;
        }
        return new EnvironmentCreator(BaseApplication.getContext().getString(urlRes));
    }

    public Retrofit createRetrofit() {
        // Each call builds a new client; interceptors run in the order added, so
        // NetworkInterceptor sees each request before AddHeadInterceptor.
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new NetworkInterceptor())
                .addInterceptor(new AddHeadInterceptor())
                .build();
        return new Retrofit.Builder()
                .baseUrl(mBaseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create(GsonUtils.getGson()))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
    }
}
