/*
 * Shows the advert dialog only while today's stored count is below the stored maximum, and then
 * saves the count plus one. A missing maximum defaults to -1, so no dialog shows. Example: a count
 * of 2 with a maximum of 3 shows the dialog and stores 3.
 */
package cn.sylarel.lib.base.utils;

import android.app.Activity;

import cn.sylarel.android.utils.PreferencesUtils;
import cn.sylarel.lib.base.DailyDialog;
import cn.sylarel.lib.base.model.response.AdvResponse;

public class ShowAdvUtils {
    private static int todayNumber;
    private static int maxNumber;

    public static void showDailyDialog(Activity activity, AdvResponse.AdvItemEntity data, String todayNumberKey, String maxNumberKey, String spKey) {

        todayNumber = PreferencesUtils.getInt(activity, todayNumberKey, 0);
        maxNumber = PreferencesUtils.getInt(activity, maxNumberKey, -1);
        if (todayNumber < maxNumber) {
            DailyDialog dialog = new DailyDialog(activity, data);
            dialog.show();
            PreferencesUtils.putInt(activity, todayNumberKey, ++todayNumber);
        }

    }
}
