/*
 * Process-wide registry of open pages, oldest at the bottom and newest on top. Pages enter through
 * addActivity and leave through removeActivity or the finish methods, which finish pages and drop
 * them; currentActivity only reads.
 */
package cn.sylarel.lib.base.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * 页面栈：记录打开的页面，用于一次关闭多个页面
 */
public class ActivityManager {

    private static final ActivityManager INSTANCE = new ActivityManager();
    private final Stack<Activity> mActivityStack = new Stack<>();

    private ActivityManager() {
    }

    public static ActivityManager getInstance() {
        return INSTANCE;
    }

    /**
     * 已在栈中的页面不重复加入
     */
    public void addActivity(Activity activity) {
        if (activity != null && !mActivityStack.contains(activity)) {
            mActivityStack.add(activity);
        }
    }

    public void removeActivity(Activity activity) {
        mActivityStack.remove(activity);
    }

    /**
     * 栈顶仍在运行的页面，没有时返回null
     */
    public Activity currentActivity() {
        // Walks down from the top, so a page that is finishing or destroyed but not yet removed
        // gives way to the next live page below it.
        for (int i = mActivityStack.size() - 1; i >= 0; i--) {
            Activity activity = mActivityStack.get(i);
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                return activity;
            }
        }
        return null;
    }

    public void finishAllActivity() {
        for (Activity activity : new ArrayList<>(mActivityStack)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        mActivityStack.clear();
    }

    /**
     * 关闭除指定类之外的所有页面，回到该页面
     */
    public void finishOtherToActivity(Class<?> cls) {
        // Matches the exact class only, so subclasses are finished, every instance of cls stays,
        // and with none on the stack every page is finished. Collecting first avoids removing from
        // the Stack while iterating it, which would throw ConcurrentModificationException.
        List<Activity> others = new ArrayList<>();
        for (Activity activity : mActivityStack) {
            if (activity.getClass() != cls) {
                others.add(activity);
            }
        }
        for (Activity activity : others) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
            mActivityStack.remove(activity);
        }
    }
}
