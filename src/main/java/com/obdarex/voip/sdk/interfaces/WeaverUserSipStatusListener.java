package com.obdarex.voip.sdk.interfaces;

/**
 * Told of the user's SIP status: 1 when signed in to the call service, 0 when not.
 */
public interface WeaverUserSipStatusListener {
    void onStatusChange(int status);
}
