package com.obdarex.voip.sdk;

/**
 * Which side placed the call.
 */
public enum EngineSdkSessionDirection {
    OUTGOING,
    INCOMMING
}
