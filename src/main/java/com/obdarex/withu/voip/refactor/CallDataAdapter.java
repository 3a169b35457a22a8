/*
 * Lets subclasses override only the engine data callbacks they need. Each callback has an empty
 * body, so its event is dropped, except main video frames, which every concrete subclass must
 * handle.
 */
package com.obdarex.withu.voip.refactor;

import com.obdarex.voip.sdk.EngineSdkAudioChannelState;
import com.obdarex.voip.sdk.EngineSdkBiException;
import com.obdarex.voip.sdk.EngineSdkCallInformation;
import com.obdarex.voip.sdk.EngineSdkDataChannelState;
import com.obdarex.voip.sdk.EngineSdkInSessionNetworkQualityIndication;
import com.obdarex.voip.sdk.EngineSdkVideoChannelState;
import com.obdarex.voip.sdk.EngineSdkVideoPixelFormat;
import com.obdarex.voip.sdk.logic.sip.delegate.CallDataListener;

public abstract class CallDataAdapter implements CallDataListener {

    /**
     * Raw data received on any call is ignored unless a subclass overrides this.
     */
    @Override
    public void onData(long callId, byte[] data) {
    }

    @Override
    public void onBiException(long callId, EngineSdkBiException exception, int code) {
    }

    /**
     * Network quality changes carry no call id and are ignored here by default.
     */
    @Override
    public void onCallNetworkQualityChanged(EngineSdkInSessionNetworkQualityIndication indication) {
    }

    @Override
    public void onDataStateChange(long callId, EngineSdkDataChannelState state) {
    }

    @Override
    public void onAudioTransmitStateChange(long callId, EngineSdkAudioChannelState state) {
    }

    @Override
    public void onAudioReceiveStateChange(long callId, EngineSdkAudioChannelState state) {
    }

    @Override
    public void onRequestPauseMainVideo(long callId, boolean paused, boolean remote) {
    }

    @Override
    public void onInfo(String info) {
    }

    @Override
    public void onMainVideoTransmitStateChange(long callId, EngineSdkVideoChannelState state) {
    }

    @Override
    public void onMainVideoReceiveStateChange(long callId, EngineSdkVideoChannelState state) {
    }

    /**
     * Redeclared abstract so that a concrete subclass cannot compile without handling main video
     * frames, while every other callback here keeps an empty default.
     */
    @Override
    public abstract void onMainVideoData(final long callId, final long frameBuffer, final int width,
            final int height, final char orientation, final EngineSdkVideoPixelFormat format);

    @Override
    public void onMainVideoChannelWonderfulSaved(EngineSdkCallInformation information, String path) {

    }

    @Override
    public void on2ndVideoStateChange(long callId, EngineSdkVideoChannelState aChrdStat) {

    }

    /**
     * Frames for the second video stream are discarded by default, so only main video frames reach
     * a subclass that does not override this.
     */
    @Override
    public void on2ndVideoData(final long callId, final long frameBuffer, final int width,
            final int height, final char orientation, final EngineSdkVideoPixelFormat format) {

    }

    /**
     * Video filter reports, both received filters and set results, are ignored unless overridden.
     */
    @Override
    public void onMainVideoRecvVideoFilter(EngineSdkCallInformation eci,
            long videoFilter) {
    }

    @Override
    public void onMainVideoFilterSetResult(EngineSdkCallInformation eci,
            boolean result, long videoFilter) {
    }
}
