/*
 * Shows a short toast and does nothing when context is null.
 */
package cn.sylarel.android.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

    public static void showShortToast(Context context, String message) {
        if (context == null) {
            return;
        }
        // Uses the application context, so the toast keeps no reference to an activity.
        Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
    }
}
