package com.obdarex.push;

/**
 * Told the device token once a push service has registered this device.
 */
public interface PushTokenListener {
    void onTokenReceived(String token);
}
