/*
 * Wraps android.util.Log behind one static switch that starts off, so nothing is written until
 * initLog(true) is called; each method also drops null messages or throwables.
 */
package com.zaltedex.express.smc.utils;

import android.util.Log;

/**
 * 日志封装类
 */

public class LogUtil {
    /**
     * Shared by every method, so reassigning it through initLog affects all later calls.
     */
    private static boolean isOpenLog = false;


    public static void
    initLog(boolean isOpen) {
        isOpenLog = isOpen;
    }

    public static void e(String tag, String message) {
        if (isOpenLog && message != null) {
            Log.e(tag, message);
        }
    }

    /**
     * Passes the throwable's message together with the throwable itself, so its stack trace is
     * logged too.
     */
    public static void e(String tag, Throwable e) {
        if (isOpenLog && e != null) {
            Log.e(tag, e.getMessage(), e);
        }
    }

    public static void w(String tag, String message) {
        if (isOpenLog && message != null) {
            Log.w(tag, message);
        }
    }

    public static void w(String tag, Throwable e) {
        if (isOpenLog && e != null) {
            Log.e(tag, e.getMessage(), e);
        }
    }

    public static void i(String tag, String message) {
        if (isOpenLog && message != null) {
            Log.i(tag, message);
        }
    }

    public static void d(String tag, String message) {
        if (isOpenLog && message != null) {
            Log.d(tag, message);
        }
    }

    public static void v(String tag, String message) {
        if (isOpenLog && message != null) {
            Log.v(tag, message);
        }
    }
}
