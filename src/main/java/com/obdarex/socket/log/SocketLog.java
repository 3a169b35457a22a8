package com.obdarex.socket.log;

import android.util.Log;

/**
 * Log of the socket client.
 */
public class SocketLog {
    private static final String TAG = "SocketLog";

    public static void log(String msg) {
        Log.d(TAG, msg);
    }
}
