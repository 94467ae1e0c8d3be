/*
 * Opens router destinations from URL strings. Browser-type URLs go to the in-app WEB page with the
 * address in a "url" extra, and other URLs go straight to Router.create. Only open drops browser
 * opens that come within 750 ms of the previous one, tracked in a shared static timestamp. getStrs
 * and getRes split a string and pick the first piece that contains a substring.
 */
package cn.sylarel.lib.base.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import cn.sylarel.lib.base.model.ProductImage;

import com.lzh.nonview.router.Router;
import com.lzh.nonview.router.route.BrowserRoute;

import java.util.ArrayList;
import java.util.List;

public class Routers {

    private static final long OPEN_INTERVAL_MILLS = 750L;
    /**
     * Zero until the first browser open, so the first call passes the interval check.
     */
    private static long mLastOpenMills;

    public static void open(String url, Context context) {
        if (TextUtils.isEmpty(url)) return;
        if (BrowserRoute.getInstance().canOpenRouter(Uri.parse(url))) {
            long now = System.currentTimeMillis();
            // Example: with the last open at 1000 ms, a call at 1500 differs by 500 and is
            // dropped, while one at 1800 differs by 800, opens, and becomes the new mark.
            if (Math.abs(now - mLastOpenMills) > OPEN_INTERVAL_MILLS) {
                mLastOpenMills = now;
                Bundle extra = new Bundle();
                extra.putString("url", url);
                Router.create(RouterConst.WEB)
                        .getActivityRoute()
                        .addExtras(extra)
                        .open(context);
            }
        } else {
            // Non-browser routes skip the interval check and open every time.
            Router.create(url).open(context);
        }
    }

    public static String[] getStrs(String str, String cha) {
        try {
            // cha is a regular expression, so '.' or '|' must be escaped; a null str or an invalid
            // pattern ends in the catch and yields an empty array.
            String[] strs = str.split(cha);
            return strs;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new String[0];
    }

    /**
     * Returns the first element that contains cha, or an empty string when none does or the array
     * is empty.
     */
    public static String getRes(String[] strArr, String cha) {
        for (int i = 0; i < strArr.length; i++) {
            String strRes = strArr[i];
            if (strArr[i].contains(cha)) {
                return strRes;
            } else {
                continue;
            }
        }
        return "";
    }

    public static void openWithRequestCode(String url, Context context, int requestCode) {
        if (TextUtils.isEmpty(url)) return;
        Router.create(url)
                .getActivityRoute()
                .requestCode(requestCode)
                .open(context);
    }

    /**
     * Also passes a "title" extra; non-browser URLs go through open, which checks again and routes
     * them directly.
     */
    public static void openH5(String url, Context context, String title) {
        if (BrowserRoute.getInstance().canOpenRouter(Uri.parse(url))) {
            Bundle extra = new Bundle();
            extra.putString("url", url);
            extra.putString("title", title);
            Router.create(RouterConst.WEB)
                    .getActivityRoute()
                    .addExtras(extra)
                    .open(context);
        } else {
            open(url, context);
        }
    }

    public static void openImagePreview(Context context, List<String> images, int position) {
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        // Copied into an ArrayList because Bundle.putStringArrayList accepts only that type.
        bundle.putStringArrayList("images", new ArrayList<>(images));
        Router.create(RouterConst.IMAGE_PREVIEW)
                .getActivityRoute()
                .addExtras(bundle)
                .open(context);
    }

    public static void openImagePreview(Context context, ArrayList<ProductImage> images, int position) {
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        bundle.putParcelableArrayList("products", images);
        Router.create(RouterConst.IMAGE_PREVIEW)
                .getActivityRoute()
                .addExtras(bundle)
                .open(context);
    }

    /**
     * Builds the same Intent that open would start, but does not start it and skips the interval
     * check.
     */
    public static Intent resolve(String url, Context context) {
        if (BrowserRoute.getInstance().canOpenRouter(Uri.parse(url))) {
            Bundle extra = new Bundle();
            extra.putString("url", url);
            return Router.create(RouterConst.WEB)
                    .getActivityRoute()
                    .addExtras(extra)
                    .createIntent(context);
        } else {
            return Router.create(url).getActivityRoute().createIntent(context);
        }
    }
}
