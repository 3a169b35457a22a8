/*
 * Declares the callbacks a call's media and channel events are delivered through; most take the
 * engine's call id, while network quality and info carry none, and the saved-clip and filter
 * callbacks take an EngineSdkCallInformation instead. CallDataReceiver holds one implementation at
 * a time, so setting another replaces it.
 */
package com.obdarex.voip.sdk.logic.sip.delegate;

import com.obdarex.voip.sdk.EngineSdkAudioChannelState;
import com.obdarex.voip.sdk.EngineSdkBiException;
import com.obdarex.voip.sdk.EngineSdkCallInformation;
import com.obdarex.voip.sdk.EngineSdkDataChannelState;
import com.obdarex.voip.sdk.EngineSdkInSessionNetworkQualityIndication;
import com.obdarex.voip.sdk.EngineSdkVideoChannelState;
import com.obdarex.voip.sdk.EngineSdkVideoPixelFormat;

/**
 * Receives a call's media and channel events from the engine (set through
 * EngineLoader.getDataReceiver().setListener).
 */
public interface CallDataListener {

    void onData(long callId, byte[] data);

    void onBiException(long callId, EngineSdkBiException exception, int code);

    void onCallNetworkQualityChanged(EngineSdkInSessionNetworkQualityIndication indication);

    void onDataStateChange(long callId, EngineSdkDataChannelState state);

    void onAudioTransmitStateChange(long callId, EngineSdkAudioChannelState state);

    void onAudioReceiveStateChange(long callId, EngineSdkAudioChannelState state);

    void onRequestPauseMainVideo(long callId, boolean paused, boolean remote);

    void onInfo(String info);

    /**
     * Transmit and receive states come separately, matching CallInfo's mainVideoTransmitingState
     * and mainVideoReceivingState.
     */
    void onMainVideoTransmitStateChange(long callId, EngineSdkVideoChannelState state);

    void onMainVideoReceiveStateChange(long callId, EngineSdkVideoChannelState state);

    /**
     * An incoming frame comes as a long frameBuffer with its size, orientation and pixel format,
     * unlike the byte array CallInfo.sendDataOnMainVideoChannel takes for outgoing frames.
     */
    void onMainVideoData(long callId, long frameBuffer, int width, int height, char orientation,
            EngineSdkVideoPixelFormat format);

    void onMainVideoChannelWonderfulSaved(EngineSdkCallInformation information, String path);

    void on2ndVideoStateChange(long callId, EngineSdkVideoChannelState state);

    /**
     * Same frame arguments as onMainVideoData, for the second video channel.
     */
    void on2ndVideoData(long callId, long frameBuffer, int width, int height, char orientation,
            EngineSdkVideoPixelFormat format);

    void onMainVideoRecvVideoFilter(EngineSdkCallInformation information, long videoFilter);

    void onMainVideoFilterSetResult(EngineSdkCallInformation information, boolean result, long videoFilter);
}
