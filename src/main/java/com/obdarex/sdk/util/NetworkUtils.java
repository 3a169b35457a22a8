/*
 * Reads the active network from ConnectivityManager and reports whether it is available, whether
 * it is connected, and which mobile generation it uses. Each call asks the system afresh; nothing
 * is cached.
 */
package com.obdarex.sdk.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * Network state read from the system's ConnectivityManager.
 */
public class NetworkUtils {

    public enum NetworkType {
        NetworkType_None,
        NetworkType_WIFI,
        NetworkType_2G,
        NetworkType_3G,
        NetworkType_4G,
        NetworkType_Unknown
    }

    private static NetworkInfo getActiveNetworkInfo(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null when the service is missing or no network is active; every caller treats null as no
        // network.
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        // isAvailable and isConnected are separate checks, so a network can count as available
        // here while isConnected returns false.
        return info != null && info.isAvailable();
    }

    public static boolean isConnected(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        return info != null && info.isConnected();
    }

    public static NetworkType getNetworkType(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        // A network that exists but is not connected counts as none, the same as no network at
        // all.
        if (info == null || !info.isConnected()) {
            return NetworkType.NetworkType_None;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return NetworkType.NetworkType_WIFI;
        }
        // Any other transport, such as Ethernet or Bluetooth, is reported as unknown.
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return NetworkType.NetworkType_Unknown;
        }
        // Mobile subtypes are grouped by generation: NETWORK_TYPE_HSPAP, for example, gives 3G,
        // and any subtype not listed here falls to unknown.
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return NetworkType.NetworkType_2G;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return NetworkType.NetworkType_3G;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return NetworkType.NetworkType_4G;
            default:
                return NetworkType.NetworkType_Unknown;
        }
    }
}
