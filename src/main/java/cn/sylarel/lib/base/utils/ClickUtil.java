/*
 * Debounces clicks app-wide. isFastClick returns false and records the time only when at least
 * 1000 ms have passed since the last accepted click. The lock covers both the read and the write
 * of lastClickTime.
 */
package cn.sylarel.lib.base.utils;

public class ClickUtil {
    //两次点击按钮之间的点击间隔不能少于1000毫秒
    private static final int MIN_CLICK_DELAY_TIME = 1000;
    private static long lastClickTime;

    public static boolean isFastClick() {
        boolean flag = true;
        synchronized (ClickUtil.class) {
            long curClickTime = System.currentTimeMillis();
            if ((curClickTime - lastClickTime) >= MIN_CLICK_DELAY_TIME) {
                flag = false;
                lastClickTime = curClickTime;
            }
        }
        return flag;
    }
}
