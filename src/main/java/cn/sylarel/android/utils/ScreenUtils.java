/*
 * Converts dp to pixels by multiplying by display density, so 16 dp at density 3.0 gives 48 px. It
 * also reads the screen width in pixels.
 */
package cn.sylarel.android.utils;

import android.content.Context;
import android.content.res.Resources;

public class ScreenUtils {

    /**
     * 按系统显示密度换算
     */
    public static float dpToPx(float dp) {
        // Resources.getSystem() needs no context. The overload below uses the given context's own
        // metrics.
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }

    public static float dpToPx(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
