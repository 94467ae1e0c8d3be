/*
 * Thin static wrappers that forward custom events, with an optional map of string attributes, to
 * the Umeng MobclickAgent.
 */
package cn.sylarel.lib.base.manager;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.Map;

/**
 * 友盟统计事件
 */
public class AnalyticsManager {

    private static final String EVENT_ERROR = "app_error";

    private AnalyticsManager() {
    }

    public static void onEvent(Context context, String eventId) {
        MobclickAgent.onEvent(context, eventId);
    }

    public static void onEvent(Context context, String eventId, Map<String, String> map) {
        MobclickAgent.onEvent(context, eventId, map);
    }

    public static void onErrorEvent(Context context, Map<String, String> map) {
        // All error reports share this one event id, so the map carries what tells them apart.
        MobclickAgent.onEvent(context, EVENT_ERROR, map);
    }
}
