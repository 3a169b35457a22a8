package com.obdarex.socket;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

/**
 * Receives the retry alarm of CheckNetworkThread (declared in the manifest, since the alarm's
 * intent names this class) and hands it on to the receivers that running checks registered.
 */
public class SocketCheckNetReceiver extends BroadcastReceiver {
    public static final String ACTION = "com.obdarex.qlove.checknetreceiver";

    public static void register(Context context, BroadcastReceiver receiver) {
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, new IntentFilter(ACTION));
    }

    public static void unregister(Context context, BroadcastReceiver receiver) {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(ACTION));
    }
}
