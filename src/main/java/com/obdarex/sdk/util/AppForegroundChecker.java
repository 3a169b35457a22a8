package com.obdarex.sdk.util;

import android.content.Context;

public class AppForegroundChecker {

    /**
     * True when the app's process is running in the foreground.
     */
    public static boolean isAppForeground(Context context) {
        return !AppStateUtils.isAppInBackground(context);
    }
}
