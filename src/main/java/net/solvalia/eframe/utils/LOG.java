/*
 * Forwards each tag and message to android.util.Log at the matching level, but only while the
 * shared static isDebug flag is true, so a single assignment turns all logging on or off.
 */
package net.solvalia.eframe.utils;

import android.util.Log;

/**
 * Stands in for eframe's missing LOG (written from its callers): android.util.Log behind the
 * isDebug switch that AppConfig sets.
 */
public class LOG {

    /** 是否输出日志 */
    public static boolean isDebug = false;

    /**
     * While isDebug is false, messages are dropped, not buffered.
     */
    public static void d(String tag, String msg) {
        if (isDebug) {
            Log.d(tag, msg);
        }
    }

    public static void i(String tag, String msg) {
        if (isDebug) {
            Log.i(tag, msg);
        }
    }

    public static void v(String tag, String msg) {
        if (isDebug) {
            Log.v(tag, msg);
        }
    }

    public static void w(String tag, String msg) {
        if (isDebug) {
            Log.w(tag, msg);
        }
    }

    /**
     * Logs only the throwable's stack trace, with no message text.
     */
    public static void w(String tag, Throwable tr) {
        if (isDebug) {
            Log.w(tag, tr);
        }
    }

    public static void e(String tag, String msg) {
        if (isDebug) {
            Log.e(tag, msg);
        }
    }

    public static void e(String tag, String msg, Throwable tr) {
        if (isDebug) {
            Log.e(tag, msg, tr);
        }
    }
}
