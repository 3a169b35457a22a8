package com.obdarex.voip.sdk;

/**
 * Engine life-cycle states reported to WeaverEngineListener.
 */
public enum EngineSdkEngineState {
    ES_STATE_ON_ENGINE_INITIALIZED
}
