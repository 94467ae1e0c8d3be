// Stand-in for the "nonview" Router's RouteMap (com.lzh.nonview.router.module, not served by any
// registry): one route rule, the activity a link opens.
package com.lzh.nonview.router.module;

import android.app.Activity;

public class RouteMap {

    private final Class<? extends Activity> mActivityClass;

    public RouteMap(Class<? extends Activity> activityClass) {
        mActivityClass = activityClass;
    }

    public Class<? extends Activity> getActivityClass() {
        return mActivityClass;
    }
}
