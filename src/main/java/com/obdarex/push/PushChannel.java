package com.obdarex.push;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

/**
 * Stand-in for a vendor push service (the vendor SDKs are not served by any registry, and push is
 * an outside service that is not rebuilt). Registering gives this install's token for the
 * service, made once and kept in preferences, to the listener on the main thread; no message ever
 * arrives through it.
 */
public abstract class PushChannel {

    private static final String PREFS = "push_tokens";

    private final String name;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    protected PushChannel(String name) {
        this.name = name;
    }

    void register(Context context, final PushTokenListener listener) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String token = prefs.getString(name, null);
        if (token == null) {
            token = name + "-" + UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(name, token).apply();
        }
        final String deviceToken = token;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onTokenReceived(deviceToken);
            }
        });
    }

    void unregister(Context context) {
    }

    /**
     * No message arrives through the stand-in, so there is nothing to switch on or off.
     */
    void setEnabled(Context context, boolean enabled) {
    }
}
