package com.obdarex.push;

import android.content.Context;

/**
 * Registers this device with one push service and passes its token on to the listener.
 */
public class PushClient {

    private final Context context;
    private final PushChannel channel;
    private final PushTokenListener listener;

    public PushClient(Context context, PushChannel channel, PushTokenListener listener) {
        this.context = context;
        this.channel = channel;
        this.listener = listener;
    }

    public void register() {
        channel.register(context, listener);
    }

    public void unregister() {
        channel.unregister(context);
    }

    public void setEnabled(boolean enabled) {
        channel.setEnabled(context, enabled);
    }
}
