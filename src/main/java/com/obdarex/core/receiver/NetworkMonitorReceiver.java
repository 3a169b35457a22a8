/*
 * Listens for connectivity change broadcasts through one shared receiver and passes the new state
 * to registered listeners: the active network's type when connected, or -1 when not. Listeners are
 * held weakly, so each stays registered only while something else keeps it alive.
 */
package com.obdarex.core.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.obdarex.core.util.Logger;

import java.util.Map;
import java.util.WeakHashMap;

public class NetworkMonitorReceiver extends BroadcastReceiver {
    private static final String TAG = NetworkMonitorReceiver.class.getSimpleName();

    public static interface NetworkStateListener {
        void onNetworkStateChanged(int state);
    }

    /**
     * Never reset, so register creates and registers the receiver only on its first call.
     */
    private static boolean registered;
    /**
     * Keys are the listeners; the Integer value is only a placeholder. The map is guarded by its
     * own lock in addListener and notifyListeners.
     */
    private static Map<NetworkStateListener, Integer> listeners = new WeakHashMap<NetworkStateListener, Integer>();

    private static NetworkMonitorReceiver instance;

    public static void register(Context context) {
        if (!registered) {
            instance = new NetworkMonitorReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            context.registerReceiver(instance, filter);
            registered = true;
        }
    }

    public static void addListener(NetworkStateListener listener) {
        synchronized (listeners) {
            listeners.put(listener, 0);
        }
    }

    /**
     * Callbacks run while the listener lock is held, so a slow listener delays addListener calls
     * from other threads.
     */
    public void notifyListeners(int state) {
        synchronized (listeners) {
            if (listeners.size() > 0) {
                for (NetworkStateListener listener : listeners.keySet()) {
                    if (listener != null) {
                        listener.onNetworkStateChanged(state);
                    }
                }
            }
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager conMgr = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no active network, which counts as
        // disconnected.
        NetworkInfo info = conMgr.getActiveNetworkInfo();
        boolean isConnect = info != null && NetworkInfo.State.CONNECTED == info.getState();
        if (isConnect) {
            Logger.log(TAG, "network connected!");
        } else {
            Logger.log(TAG, "network not connected!");
        }

        if (isConnect) {
            // info.getType() is a ConnectivityManager network type such as TYPE_WIFI; -1 stands
            // for no connection.
            notifyListeners(info.getType());
        } else {
            notifyListeners(-1);
        }
    }
}
