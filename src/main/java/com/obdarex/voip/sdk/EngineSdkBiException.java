package com.obdarex.voip.sdk;

/**
 * An error the engine reports about a call (CallDataListener.onBiException).
 */
public class EngineSdkBiException {
}
