/*
 * Classifies the active network as mobile, Wi-Fi or none.
 */
package com.obdarex.withu.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkHelper {

    public static NetworkType getNetworkType(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // No active network, an unavailable one, or any type other than mobile or Wi-Fi, such as
        // Ethernet, all give NONE.
        if(networkInfo != null && networkInfo.isAvailable()) {
            int type = networkInfo.getType();
            if(type == ConnectivityManager.TYPE_MOBILE) {
                return NetworkType.MOBILE;
            }
            else if(type == ConnectivityManager.TYPE_WIFI) {
                return NetworkType.WIFI;
            }
        }
        return NetworkType.NONE;
    }

    public enum NetworkType {
        NONE,
        MOBILE,
        WIFI,
    }

}
