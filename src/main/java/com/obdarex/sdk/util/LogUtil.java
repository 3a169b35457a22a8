package com.obdarex.sdk.util;

import com.obdarex.core.util.Logger;

/**
 * Log front of the sdk package; hands on to the app's Logger.
 */
public class LogUtil {

    public static void log(String tag, String msg) {
        Logger.log(tag, msg);
    }

    public static void error(String tag, String msg) {
        Logger.error(tag, msg);
    }
}
