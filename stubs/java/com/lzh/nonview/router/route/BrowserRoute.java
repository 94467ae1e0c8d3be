// Stand-in for the "nonview" Router's BrowserRoute (com.lzh.nonview.router.route, not served by any
// registry): takes http and https links and opens them in a browser.
package com.lzh.nonview.router.route;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class BrowserRoute {

    private static final BrowserRoute INSTANCE = new BrowserRoute();

    private BrowserRoute() {
    }

    public static BrowserRoute getInstance() {
        return INSTANCE;
    }

    public boolean canOpenRouter(Uri uri) {
        String scheme = uri.getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }

    public void open(Uri uri, Context context, RouteCallback callback) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
            if (callback != null) {
                callback.onOpenSuccess(uri, BrowserRoute.class.getName());
            }
        } catch (Exception e) {
            if (callback != null) {
                callback.onOpenFailed(uri, e);
            }
        }
    }
}
