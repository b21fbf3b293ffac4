/*
 * Keeps a process-wide last-in-first-out record of activities, so the current one can be read and
 * all of them finished at once. Reading and popping return null instead of throwing when the stack
 * is empty.
 */
package net.solvalia.eframe.app;

import android.app.Activity;
import android.util.Log;

import java.util.Stack;

/**
 * Static stack of live activities shared by the whole process. The base activity classes push in
 * onCreate and remove themselves in onDestroy.
 */
public class ActivityManager {

    private final static String TAG = ActivityManager.class.getName();

    /** 存储activity的堆栈 */
    public static Stack<Activity> mActivityStack = new Stack<Activity>();

    /** 清空activity集合 */
    public static void clearActivity() {
        mActivityStack.clear();
    }

    /** 获取当前的Activity */
    public static Activity peekCurrentActivity() {
        Activity currentActivity = null;
        // The size check makes an empty stack yield null rather than an EmptyStackException.
        if (mActivityStack != null && mActivityStack.size() > 0) {
            try {
                currentActivity = mActivityStack.peek();
            } catch (Exception e) {
                Log.w(TAG,e);
            }
        }
        return currentActivity;
    }

    /** 移除最后一个对象 */
    public static Activity popStackForActivity() {
        Activity currentActivity = null;
        if (mActivityStack != null && mActivityStack.size() > 0) {
            try {
                currentActivity = mActivityStack.pop();
            } catch (Exception e) {
                Log.w(TAG,e);
            }
        }
        return currentActivity;
    }

    /**
     * 往堆栈中加入Activity
     * 
     * @param activity
     */
    public static void addActivity(Activity activity) {
        mActivityStack.add(activity);
    }

    /** 从堆栈中移除该Activity，不论其位置 */
    public static void removeActivity(Activity activity) {
        // Removes only the first equal entry; an activity that is not present leaves the stack
        // unchanged.
        mActivityStack.remove(activity);
    }

    /** 关闭所有Activity活动 */
    public static void exit() {
        // Each pass pops before finishing, so the removeActivity that onDestroy runs later finds
        // nothing left to remove.
        while (mActivityStack.size() > 0) {
            popStackForActivity().finish();
        }
    }
}
