/*
 * Stand-in part: a call as the VoIP engine keeps it. This build has no media engine, so the camera
 * frames given to sendDataOnMainVideoChannel go nowhere and mute/pause only mark the call.
 */
package com.obdarex.voip.sdk.logic.sip.aidl.model;

import com.obdarex.voip.sdk.EngineSdkCallState;
import com.obdarex.voip.sdk.EngineSdkVideoChannelState;
import com.obdarex.voip.sdk.EngineSdkVideoPixelFormat;

/**
 * One call: its configuration, state, start and end (epoch seconds, 0 while unknown), end reason
 * (an EngineSdkCallEndReason swigValue) and the states of its main video channels.
 */
public class CallInfo {

    public EngineSdkVideoChannelState mainVideoReceivingState;
    public EngineSdkVideoChannelState mainVideoTransmitingState;

    private final CallConfiguration callConfiguration;
    private EngineSdkCallState callState = EngineSdkCallState.ES_STATE_ON_CALL_REQUEST_CALLING_OUT;
    private int callStartTime;
    private int callEndTime;
    private int endReason;
    private String declineReason = "";
    private boolean transmitingAudioMute;
    private boolean transmitingVideoPaused;

    public CallInfo(CallConfiguration callConfiguration) {
        this.callConfiguration = callConfiguration;
        setVideoChannels(callConfiguration.isMainVideoEnabled());
    }

    public CallConfiguration getCallConfiguration() {
        return callConfiguration;
    }

    public EngineSdkCallState getCallState() {
        return callState;
    }

    public int getCallStartTime() {
        return callStartTime;
    }

    public int getCallEndTime() {
        return callEndTime;
    }

    public int getEndReason() {
        return endReason;
    }

    public String getDeclineReason() {
        return declineReason;
    }

    public void setTransmitingAudioMute(boolean mute) {
        transmitingAudioMute = mute;
    }

    public void setTransmitingVideoPaused(boolean paused) {
        transmitingVideoPaused = paused;
    }

    /**
     * Sends one camera frame to the other side; with no media engine it is dropped.
     */
    public void sendDataOnMainVideoChannel(EngineSdkVideoPixelFormat format, int width, int height,
            char rotation, byte[] data) {
    }

    /** Set by the engine as the call moves on. */
    public void setCallState(EngineSdkCallState callState) {
        this.callState = callState;
    }

    /** Set by the engine when the session starts. */
    public void setCallStartTime(int callStartTime) {
        this.callStartTime = callStartTime;
    }

    /** Set by the engine when the call ends, with the EngineSdkCallEndReason's swigValue. */
    public void setEnded(int callEndTime, int endReason) {
        this.callEndTime = callEndTime;
        this.endReason = endReason;
    }

    /** Opens or destroys both main video channels, as the call has video or not. */
    public void setVideoChannels(boolean video) {
        EngineSdkVideoChannelState state = video ? EngineSdkVideoChannelState.ES_STATE_ON_VIDEO_CHANNEL_ACTIVE
                : EngineSdkVideoChannelState.ES_STATE_ON_VIDEO_CHANNEL_DESTROYED;
        mainVideoReceivingState = state;
        mainVideoTransmitingState = state;
    }
}
