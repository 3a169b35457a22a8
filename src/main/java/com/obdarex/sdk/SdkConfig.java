package com.obdarex.sdk;

import android.app.Application;

/**
 * Settings the app hands to the sdk classes at start and after the config fetch.
 */
public class SdkConfig {
    public static Application application;
    public static boolean debug;
    public static boolean debugMode;
    public static boolean releaseMode = true;
    /** Log each HTTP exchange (url, status, time). */
    public static boolean needHttpTrace;
    public static long uploadSize;
}
