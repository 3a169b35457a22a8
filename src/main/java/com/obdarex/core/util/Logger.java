/*
 * Routes log messages to android.util.Log at five levels, with several methods for each level:
 * log, debug and d write debug; trace, verbose and v write verbose; info and i write info; warn
 * and w write warnings; error, e and logException write errors, and the three-argument forms also
 * pass the Throwable. Every method passes msg through String.valueOf first, so a null message is
 * logged as the text "null". None of the methods here read the flags below.
 */
package com.obdarex.core.util;

import android.util.Log;

/**
 * App-wide log front: every level hands on to android.util.Log under the caller's tag.
 * The flags stay off in this build, so debug-only paths do not run.
 */
public class Logger {

    /**
     * DEBUG is a compile-time constant, so the three mutable flags start false, but each one can
     * be set at runtime on its own without changing DEBUG.
     */
    public static final boolean DEBUG = false;
    public static boolean debugEnabled = DEBUG;
    public static boolean isDebug = DEBUG;
    public static boolean enabled = DEBUG;

    public static void log(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void log(String tag, String msg, Throwable tr) {
        Log.d(tag, String.valueOf(msg), tr);
    }

    public static void trace(String tag, String msg) {
        Log.v(tag, String.valueOf(msg));
    }

    public static void verbose(String tag, String msg) {
        Log.v(tag, String.valueOf(msg));
    }

    public static void v(String tag, String msg) {
        Log.v(tag, String.valueOf(msg));
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg, Throwable tr) {
        Log.e(tag, String.valueOf(msg), tr);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, String.valueOf(msg), tr);
    }

    public static void logException(String tag, String msg, Throwable tr) {
        Log.e(tag, String.valueOf(msg), tr);
    }
}
