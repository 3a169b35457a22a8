/*
 * Reports whether a network is available by asking NetworkUtils about the context held by
 * CoreApplication's instance.
 */
package com.obdarex.core.util;

import com.obdarex.core.CoreApplication;
import com.obdarex.sdk.util.NetworkUtils;

/**
 * Network availability for the application context.
 */
public class NetworkState {

    public static boolean isAvailable() {
        return NetworkUtils.isNetworkAvailable(CoreApplication.getInstance());
    }
}
