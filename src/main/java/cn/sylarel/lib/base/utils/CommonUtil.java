/*
 * Static helpers for screen sizes, password checks and the server's date-time text. The date
 * helpers share parseDateTime, which turns a "yyyy-MM-dd HH:mm:ss" string into a Date or null, and
 * each maps null to its own fallback: the original text, zero, or a countdown at zero.
 */
package cn.sylarel.lib.base.utils;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class CommonUtil {

    //接口返回的时间格式
    private static final String DATE_TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";
    private static final long SECOND = 1000;
    private static final long MINUTE = 60 * SECOND;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to the nearest pixel, e.g. 10dp at density 2.75 is
        // 27.5 + 0.5 = 28.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int getWindowWidth(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels;
    }

    /**
     * "2019.4.5" 这样的日期转成当天0点的毫秒数，解析失败返回0
     */
    public static long timeToStamp(String time) {
        try {
            // Parsed in the device time zone, so the result is local midnight of that date.
            return new SimpleDateFormat("yyyy.M.d", Locale.CHINA).parse(time).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * 今天、明天的时间显示为"今天18:00"、"明天18:00"，其余为"05月20日 18:00"；解析失败原样返回
     */
    public static String formatDateToDay(String time) {
        Date date = parseDateTime(time);
        if (date == null) {
            return time == null ? "" : time;
        }
        Calendar target = Calendar.getInstance();
        target.setTime(date);
        // day starts as now and is moved one day forward for the second check; add rolls over
        // month and year ends, so 31 December still matches 1 January.
        Calendar day = Calendar.getInstance();
        String hourMinute = new SimpleDateFormat("HH:mm", Locale.CHINA).format(date);
        if (isSameDay(target, day)) {
            return "今天" + hourMinute;
        }
        day.add(Calendar.DAY_OF_YEAR, 1);
        if (isSameDay(target, day)) {
            return "明天" + hourMinute;
        }
        // Dates before today or after tomorrow show no year.
        return new SimpleDateFormat("MM月dd日 HH:mm", Locale.CHINA).format(date);
    }

    /**
     * 距离指定时间的毫秒数，已过去为负数，解析失败返回0
     */
    public static long getTimeDifferences(String time) {
        Date date = parseDateTime(time);
        if (date == null) {
            return 0;
        }
        return date.getTime() - System.currentTimeMillis();
    }

    /**
     * 距离结束时间的倒计时文案
     */
    public static String getTimeDifference(String endTime) {
        return times(getTimeDifferences(endTime));
    }

    /**
     * 倒计时文案，例如 90061000 毫秒为"距结束1天01:01:01"，不足一天不显示天数
     */
    public static String times(long millis) {
        // A time already past is clamped to zero, giving "距结束00:00:00".
        long remain = Math.max(millis, 0);
        long day = remain / DAY;
        remain -= day * DAY;
        long hour = remain / HOUR;
        remain -= hour * HOUR;
        long minute = remain / MINUTE;
        remain -= minute * MINUTE;
        long second = remain / SECOND;
        String clock = String.format(Locale.CHINA, "%02d:%02d:%02d", hour, minute, second);
        return "距结束" + (day > 0 ? day + "天" : "") + clock;
    }

    /**
     * 密码8-20位，须同时包含字母和数字，不含空格
     */
    public static boolean isValidPassword(String password) {
        // The range \x21-\x7E is printable ASCII without space, so spaces and Chinese characters
        // fail; the two lookaheads demand at least one letter and one digit anywhere in the
        // string.
        return password != null && password.matches("^(?=.*[A-Za-z])(?=.*\\d)[\\x21-\\x7E]{8,20}$");
    }

    private static Date parseDateTime(String time) {
        if (time == null || time.isEmpty()) {
            return null;
        }
        try {
            // A new formatter per call keeps SimpleDateFormat, which is not thread-safe, from
            // being shared between callers.
            return new SimpleDateFormat(DATE_TIME_PATTERN, Locale.CHINA).parse(time);
        } catch (ParseException e) {
            return null;
        }
    }

    private static boolean isSameDay(Calendar c1, Calendar c2) {
        return c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR)
                && c1.get(Calendar.DAY_OF_YEAR) == c2.get(Calendar.DAY_OF_YEAR);
    }
}
