/*
 * Receives media callbacks from the engine's data receiver and hands them to the manager. Each
 * main video frame is logged with its size and fanned out through dispatchMainVideoData. A pause
 * request marks the current call's transmission paused and switches the call to audio.
 */
package com.obdarex.withu.voip.refactor;

import com.obdarex.voip.sdk.EngineSdkVideoPixelFormat;
import com.obdarex.core.util.Logger;

class VoipVideoListener extends CallDataAdapter {

    final MVoipManager owner;

    VoipVideoListener(MVoipManager owner) {
        this.owner = owner;
    }

    @Override
    public void onMainVideoData(long callId, long sequenceNumber, int width, int height, char pObuf, EngineSdkVideoPixelFormat pixelFormat) {
        Logger.debug("MVoipManager", "===onMainVideoData====[width="+width + ", height="+height+"]");
        owner.dispatchMainVideoData(callId, sequenceNumber, width, height, pObuf, pixelFormat);
    }

    @Override
    public void onRequestPauseMainVideo(long callId, boolean pause, boolean fromEngine) {
        // Resume requests, where pause is false, are ignored.
        if (pause) {
            Logger.debug("MVoipManager", "===onRequestPauseMainVideo====[视频切换语音]");
            owner.engineLoader.getCurrentCallInfo().setTransmitingVideoPaused(true);
            MVoipManager.getInstance().switchToAudio();
        }
    }
}
