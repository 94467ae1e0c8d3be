// Stand-in for the "nonview" Router's RouteInterceptor (com.lzh.nonview.router.route, not served by
// any registry): asked before an activity route opens.
package com.lzh.nonview.router.route;

import android.content.Context;
import android.net.Uri;

public interface RouteInterceptor {

    /**
     * True cancels the route; onIntercepted is then called instead of opening it.
     */
    boolean intercept(Uri uri, ActivityRouteBundleExtras extras, Context context);

    void onIntercepted(Uri uri, ActivityRouteBundleExtras extras, Context context);
}
