package com.obdarex.voip.sdk;

/**
 * State of a video channel of a call: open, or destroyed (an audio call, or video switched off).
 */
public enum EngineSdkVideoChannelState {
    ES_STATE_ON_VIDEO_CHANNEL_ACTIVE,
    ES_STATE_ON_VIDEO_CHANNEL_DESTROYED
}
