/*
 * Packs notification-related requests into RequestBundles and dispatches them through
 * ProcessManager. It holds no state.
 */
package com.obdarex.core.process.command;

import android.os.Bundle;

import com.obdarex.core.process.ProcessManager;
import com.obdarex.core.process.event.RequestBundle;

/**
 * Notify command sender
 */
public class NotifyCommandSender {

    public static void requestMoments(long uid, long time) {
        RequestBundle request = new RequestBundle(1179649);
        Bundle args = new Bundle();
        args.putLong("key_uid", uid);
        args.putLong("key_time", time);
        request.setArgs(args);
        ProcessManager.getInstance().dispatchRequest(request);
    }

    public static void sendNotifyType(boolean foreground) {
        RequestBundle request = new RequestBundle(1179650);
        Bundle args = new Bundle();
        // Foreground maps to 0 and background to 1, so the receiver reads an int, not a boolean.
        args.putInt("key_notifytype", (foreground? 0 : 1));
        request.setArgs(args);
        ProcessManager.getInstance().dispatchRequest(request);
    }

    /**
     * Dispatched with no argument Bundle attached.
     */
    public static void requestUnread() {
        RequestBundle request = new RequestBundle(1179651);
        ProcessManager.getInstance().dispatchRequest(request);
    }
}
