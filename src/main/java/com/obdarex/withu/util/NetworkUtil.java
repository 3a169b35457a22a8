package com.obdarex.withu.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network checks before a request is sent.
 */
public class NetworkUtil {

    /**
     * Same rule as AppUtils.hasUsableNetwork: a network is up and not behind a proxy.
     */
    public static boolean hasUsableNetwork(Context context) {
        return AppUtils.hasUsableNetwork(context);
    }

    /**
     * An active network is connected.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isConnected(Context context) {
        return isNetworkAvailable(context);
    }
}
