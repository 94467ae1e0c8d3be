// Stand-in for the "nonview" Router (com.lzh.nonview.router.Router, not served by any registry). It
// keeps the route rules the app registers, turns a link into its route and opens it: http(s) links
// in the browser, the others as the activity their rule maps, through the global interceptor and
// with the global callback told how it went. Only the members this code calls.
package com.lzh.nonview.router;

import android.content.Context;
import android.net.Uri;

import com.lzh.nonview.router.module.RouteCreator;
import com.lzh.nonview.router.module.RouteMap;
import com.lzh.nonview.router.route.ActivityRoute;
import com.lzh.nonview.router.route.BrowserRoute;
import com.lzh.nonview.router.route.RouteCallback;
import com.lzh.nonview.router.route.RouteInterceptor;

import java.util.HashMap;
import java.util.Map;

public final class Router {

    /**
     * Rules by route key: scheme, host and path, without the query or a trailing "/".
     */
    private static final Map<String, RouteMap> sRules = new HashMap<>();
    private static RouteInterceptor sInterceptor;
    private static RouteCallback sCallback;

    private final Uri mUri;

    private Router(Uri uri) {
        mUri = uri;
    }

    public static Router create(String url) {
        return new Router(Uri.parse(url));
    }

    /**
     * Adds the creator's rules; a rule for a key already there replaces it.
     */
    public static void addRouteCreator(RouteCreator creator) {
        for (Map.Entry<String, RouteMap> rule : creator.createRouteRules().entrySet()) {
            sRules.put(routeKey(Uri.parse(rule.getKey())), rule.getValue());
        }
    }

    public static void setGlobalRouteInterceptor(RouteInterceptor interceptor) {
        sInterceptor = interceptor;
    }

    public static void setGlobalRouteCallback(RouteCallback callback) {
        sCallback = callback;
    }

    public void open(Context context) {
        BrowserRoute browserRoute = BrowserRoute.getInstance();
        if (browserRoute.canOpenRouter(mUri)) {
            browserRoute.open(mUri, context, sCallback);
        } else {
            getActivityRoute().open(context);
        }
    }

    public ActivityRoute getActivityRoute() {
        return new ActivityRoute(mUri, sRules.get(routeKey(mUri)), sInterceptor, sCallback);
    }

    private static String routeKey(Uri uri) {
        String path = uri.getPath() == null ? "" : uri.getPath();
        if (path.endsWith("/")) {
            path = path.substring(0, path.length() - 1);
        }
        return uri.getScheme() + "://" + uri.getAuthority() + path;
    }
}
