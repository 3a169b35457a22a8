package com.obdarex.voip.sdk.model;

import com.obdarex.voip.sdk.interfaces.WeaverRequestListener;

/**
 * A request to the VoIP engine (sign in, place or answer a call, ...). WeaverService.dispatchRequest
 * carries it out on the engine's thread and then tells its listener, if any.
 */
public abstract class WeaverRequest {

    private final WeaverRequestListener listener;

    protected WeaverRequest(WeaverRequestListener listener) {
        this.listener = listener;
    }

    public WeaverRequestListener getListener() {
        return listener;
    }

    /**
     * Does the request's work; called by WeaverService on the engine's thread.
     */
    public abstract void execute();
}
