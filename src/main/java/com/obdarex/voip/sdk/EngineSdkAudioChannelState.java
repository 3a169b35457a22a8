package com.obdarex.voip.sdk;

/**
 * State of an audio channel of a call (CallDataListener callbacks).
 */
public enum EngineSdkAudioChannelState {
}
