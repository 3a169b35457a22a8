package com.dortarix.vinnylive;

import android.util.Log;

/**
 * Log helper of the live library: debug, info and error lines go to the Android log under the
 * caller's tag.
 */
public class DebugUtil {

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
