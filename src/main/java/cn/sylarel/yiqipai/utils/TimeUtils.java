package cn.sylarel.yiqipai.utils;

import cn.sylarel.lib.base.utils.StringUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Turns second strings and millisecond timestamps into durations, and formats a duration by
 * dividing out days, hours, minutes and seconds in turn and subtracting each share. Parse errors
 * are caught and printed, giving 0 or an empty string instead of an exception. fillZero pads hour,
 * minute and second fields to two digits.
 */
public class TimeUtils {

    private static final long SECOND_OF_MILLISECOND = 1000;
    private static final long MINUTE_OF_MILLISECOND = 1000 * 60;
    private static final long HOUR_OF_MILLISECOND = 1000 * 60 * 60;
    /**
     * Computed in int arithmetic; 86,400,000 still fits in an int.
     */
    private static final long DAY_OF_MILLISECOND = 1000 * 60 * 60 * 24;

    /**
     * "90" gives 90000. Unparseable input returns 0.
     */
    public static long secondStr2Millisecond(String secondStr) {
        long second = 0;
        try {
            second = Long.parseLong(secondStr);
            return second *= 1000;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return second;
    }

    /**
     * Returns the milliseconds from now until the given time, read in the device's default time
     * zone. The result is negative once that time has passed, and it is 0 on a parse error.
     */
    public static long getStartTimeMillisecond(String timeStr) {
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date = format.parse(timeStr);
            long startTimestamp = date.getTime();
            Date now = new Date();
            long nowTimestamp = now.getTime();
            return startTimestamp - nowTimestamp;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * The input is an epoch time in milliseconds. The result is negative after that moment, and 0
     * on a parse error.
     */
    public static long getRemainingMillisecond(String timestampStr) {
        try {
            long timestamp = Long.parseLong(timestampStr);
            Date now = new Date();
            long nowStamp = now.getTime();
            return (timestamp - nowStamp);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Negative spans are clamped to 0. For example, 90,061,000 ms splits into 1 day, 1 hour, 1
     * minute and 1 second, giving "1天 01:01:01". Bad input gives "0天 00:00:00".
     */
    public static String getRemainingTime(String endTime) {
        StringBuilder timer = new StringBuilder("");
        try {
            long remainingMillisecond = Math.max(0L, getRemainingMillisecond(endTime));

            /* 获取天数 */
            long day = remainingMillisecond / DAY_OF_MILLISECOND;
            remainingMillisecond -= (day * DAY_OF_MILLISECOND);

            /* 获取小时 */
            long hour = remainingMillisecond / HOUR_OF_MILLISECOND;
            remainingMillisecond -= (hour * HOUR_OF_MILLISECOND);

            /* 获取分钟 */
            long minute = remainingMillisecond / MINUTE_OF_MILLISECOND;
            remainingMillisecond -= (minute * MINUTE_OF_MILLISECOND);

            /* 获取秒钟 */
            long second = remainingMillisecond / SECOND_OF_MILLISECOND;


            // The day count is not zero-padded.
            timer.append((int) day);
            timer.append("天 ");
            timer.append(fillZero((int) hour));
            timer.append(":");
            timer.append(fillZero((int) minute));
            timer.append(":");
            timer.append(fillZero((int) second));

        } catch (Exception e) {
            e.printStackTrace();
        }
        return timer.toString();
    }

    /**
     * The argument is divided by the millisecond constants and returns {day, hour, minute, second}
     * as padded strings. An input of 0 keeps the four "00" values.
     */
    public static String[] second2RemainingTime(long second) {
        /* 剩余 天 时 分 秒 数组 */
        String[] strSecond = {"00", "00", "00", "00"};
        if (second == 0) {
            return strSecond;
        }
        try {
            long remainingMillisecond = second;

            /* 获取天数 */
            long day = remainingMillisecond / DAY_OF_MILLISECOND;
            remainingMillisecond -= (day * DAY_OF_MILLISECOND);

            /* 获取小时 */
            long hour = remainingMillisecond / HOUR_OF_MILLISECOND;
            remainingMillisecond -= (hour * HOUR_OF_MILLISECOND);

            /* 获取分钟 */
            long minute = remainingMillisecond / MINUTE_OF_MILLISECOND;
            remainingMillisecond -= (minute * MINUTE_OF_MILLISECOND);

            /* 获取秒钟 */
            long second1 = remainingMillisecond / SECOND_OF_MILLISECOND;

            strSecond[0] = fillZero((int) day);
            strSecond[1] = fillZero((int) hour);
            strSecond[2] = fillZero((int) minute);
            strSecond[3] = fillZero((int) second1);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return strSecond;
    }

    /**
     * Lists only the non-zero units, so "3725" gives "1小时2分钟5秒" and "0" gives an empty string.
     * Non-numeric input also gives an empty string, because the exception comes before any append.
     */
    public static String second2Range(String secondStr) {
        if (StringUtils.isEmpty(secondStr)) {
            return "";
        }
        StringBuilder timer = new StringBuilder("");
        try {
            /* 转换为毫秒 */
            long remainingMillisecond = Long.parseLong(secondStr) * 1000;

            /* 获取天数 */
            long day = remainingMillisecond / DAY_OF_MILLISECOND;
            remainingMillisecond -= (day * DAY_OF_MILLISECOND);

            /* 获取小时 */
            long hour = remainingMillisecond / HOUR_OF_MILLISECOND;
            remainingMillisecond -= (hour * HOUR_OF_MILLISECOND);

            /* 获取分钟 */
            long minute = remainingMillisecond / MINUTE_OF_MILLISECOND;
            remainingMillisecond -= (minute * MINUTE_OF_MILLISECOND);

            /* 获取秒钟 */
            long second = remainingMillisecond / SECOND_OF_MILLISECOND;


            if (0 != day) {
                timer.append((int) day);
                timer.append("天");
            }

            if (0 != hour) {
                timer.append((int) hour);
                timer.append("小时");
            }

            if (0 != minute) {
                timer.append((int) minute);
                timer.append("分钟");
            }

            if (0 != second) {
                timer.append((int) second);
                timer.append("秒");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return timer.toString();
    }

    /**
     * Pads only values below 10, so 7 becomes "07", 12 stays "12", and 120 stays "120".
     */
    private static String fillZero(int time) {
        if (time < 10) {
            return "0" + time;
        } else {
            return "" + time;
        }
    }
}
