// Stand-in for the "nonview" Router's activity route (com.lzh.nonview.router.route, not served by
// any registry): opens the activity a rule maps, with the link's query parameters as String extras
// and the extras the caller adds.
package com.lzh.nonview.router.route;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.lzh.nonview.router.exception.NotFoundException;
import com.lzh.nonview.router.module.RouteMap;

public class ActivityRoute {

    private final Uri mUri;
    /**
     * Null when no rule maps the link.
     */
    private final RouteMap mRouteMap;
    private final RouteInterceptor mInterceptor;
    private final RouteCallback mCallback;
    private final ActivityRouteBundleExtras mExtras = new ActivityRouteBundleExtras();

    public ActivityRoute(Uri uri, RouteMap routeMap, RouteInterceptor interceptor, RouteCallback callback) {
        mUri = uri;
        mRouteMap = routeMap;
        mInterceptor = interceptor;
        mCallback = callback;
    }

    public ActivityRoute addExtras(Bundle extras) {
        mExtras.extras.putAll(extras);
        return this;
    }

    public ActivityRoute requestCode(int requestCode) {
        mExtras.requestCode = requestCode;
        return this;
    }

    /**
     * Null when no rule maps the link. Extras added here win over query parameters of the same name.
     */
    public Intent createIntent(Context context) {
        if (mRouteMap == null) {
            notFound();
            return null;
        }
        Intent intent = new Intent(context, mRouteMap.getActivityClass());
        for (String name : mUri.getQueryParameterNames()) {
            intent.putExtra(name, mUri.getQueryParameter(name));
        }
        intent.putExtras(mExtras.extras);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    public void open(Context context) {
        if (mRouteMap == null) {
            notFound();
            return;
        }
        if (mInterceptor != null && mInterceptor.intercept(mUri, mExtras, context)) {
            mInterceptor.onIntercepted(mUri, mExtras, context);
            return;
        }
        try {
            Intent intent = createIntent(context);
            if (mExtras.requestCode >= 0 && context instanceof Activity) {
                ((Activity) context).startActivityForResult(intent, mExtras.requestCode);
            } else {
                context.startActivity(intent);
            }
            if (mCallback != null) {
                mCallback.onOpenSuccess(mUri, mRouteMap.getActivityClass().getName());
            }
        } catch (Exception e) {
            if (mCallback != null) {
                mCallback.onOpenFailed(mUri, e);
            }
        }
    }

    private void notFound() {
        if (mCallback != null) {
            mCallback.notFound(mUri, new NotFoundException("No route rule for " + mUri));
        }
    }
}
