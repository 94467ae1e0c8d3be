// Stand-in for the "nonview" Router's RouteCallback (com.lzh.nonview.router.route, not served by any
// registry): told how each route went.
package com.lzh.nonview.router.route;

import android.net.Uri;

import com.lzh.nonview.router.exception.NotFoundException;

public interface RouteCallback {

    /**
     * name is the class that took the route: the activity opened, or BrowserRoute.
     */
    void onOpenSuccess(Uri uri, String name);

    void onOpenFailed(Uri uri, Exception e);

    void notFound(Uri uri, NotFoundException e);
}
