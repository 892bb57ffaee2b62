package com.daltedex.base.tplog;

import android.util.Log;

/**
 * The app's log. A message with arguments is a String.format pattern; without them it is written
 * as it stands.
 */
public class TLog {

    public static void v(String tag, String msg, Object... args) {
        print(Log.VERBOSE, tag, format(msg, args));
    }

    public static void d(String tag, String msg, Object... args) {
        print(Log.DEBUG, tag, format(msg, args));
    }

    public static void i(String tag, String msg, Object... args) {
        print(Log.INFO, tag, format(msg, args));
    }

    public static void e(String tag, String msg, Object... args) {
        print(Log.ERROR, tag, format(msg, args));
    }

    /**
     * A priority below VERBOSE (LazyLog's default 0) is written at DEBUG.
     */
    public static void print(int priority, String tag, String msg) {
        Log.println(priority < Log.VERBOSE ? Log.DEBUG : priority, String.valueOf(tag), String.valueOf(msg));
    }

    public static void printStackTrace(Throwable e) {
        if (e != null) {
            print(Log.ERROR, "TLog", Log.getStackTraceString(e));
        }
    }

    private static String format(String msg, Object... args) {
        if (msg == null || args == null || args.length == 0) {
            return msg;
        }
        try {
            return String.format(msg, args);
        } catch (RuntimeException e) {
            return msg;
        }
    }
}
