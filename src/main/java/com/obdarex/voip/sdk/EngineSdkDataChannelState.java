package com.obdarex.voip.sdk;

/**
 * State of the data channel of a call (CallDataListener callbacks).
 */
public enum EngineSdkDataChannelState {
}
