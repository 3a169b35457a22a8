package com.obdarex.voip.sdk.interfaces;

import com.obdarex.voip.sdk.EngineSdkEngineState;

/**
 * Told when the engine's own state changes, e.g. when it has been initialized.
 */
public interface WeaverEngineListener {
    void onEngineStateChange(EngineSdkEngineState state);
}
