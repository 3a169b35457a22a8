/*
 * Turns the NetworkUtils network type into a fixed text label for the current connection.
 */
package com.obdarex.sdk.net;

import android.content.Context;

import com.obdarex.sdk.util.NetworkUtils;

/**
 * Names the current network: "WIFI", "2G", "3G", "4G", "NONE" or "UNKNOWN".
 */
public class NetworkTypeUtils {

    public static String getNetworkType(Context context) {
        switch (NetworkUtils.getNetworkType(context)) {
            case NetworkType_WIFI:
                return "WIFI";
            case NetworkType_2G:
                return "2G";
            case NetworkType_3G:
                return "3G";
            case NetworkType_4G:
                return "4G";
            case NetworkType_None:
                return "NONE";
            default:
                // Only NetworkType_Unknown reaches this branch, since every other enum value has
                // its own case.
                return "UNKNOWN";
        }
    }
}
