/*
 * A singleton that holds the Retrofit instance for the current server environment and caches one
 * service proxy per interface. changeEnvironment rebuilds Retrofit through EnvironmentCreator and
 * empties the cache. Later getApiService calls then create proxies against the new configuration.
 */
package cn.sylarel.lib.base.http;

import cn.sylarel.lib.base.http.environment.EnvironmentCreator;

import java.util.HashMap;

import retrofit2.Retrofit;

public class HttpClientManager {

    private static HttpClientManager instance = new HttpClientManager();
    private Retrofit mRetrofit;
    private HashMap<String, Object> mHashMap;

    private HttpClientManager() {
        mHashMap = new HashMap<>();
        // Starts on the release environment, so a usable Retrofit exists before the first
        // getApiService call.
        changeEnvironment("release");
    }

    public static HttpClientManager getInstance() {
        return instance;
    }

    public void changeEnvironment(String env) {
        mRetrofit = EnvironmentCreator.create(env).createRetrofit();
        // Clearing the cache is required: cached proxies are bound to the previous Retrofit and
        // would keep using the old environment.
        mHashMap.clear();
    }


    /**
     * 获取默认ApiService
     *
     * @return
     */
    public ApiService getApiService() {
        return getApiService(ApiService.class);
    }

    /**
     * 获取指定ApiService
     *
     * @param clazz
     * @param <T>
     * @return
     */
    @SuppressWarnings("unchecked")
    public <T> T getApiService(Class<T> clazz) {
        Object service = null;
        // The cache is keyed by canonical class name. A miss, or a null entry, creates the proxy
        // and stores it.
        if (mHashMap.containsKey(clazz.getCanonicalName())) {
            service = mHashMap.get(clazz.getCanonicalName());
        }
        if (service == null) {
            service = mRetrofit.create(clazz);
            mHashMap.put(clazz.getCanonicalName(), service);
        }
        return (T) service;
    }
}
