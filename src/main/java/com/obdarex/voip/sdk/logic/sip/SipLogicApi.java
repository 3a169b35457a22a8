/*
 * Stand-in for the VoIP engine's call API. The requests are handed to WeaverService.dispatchRequest
 * and carried out by the stand-in engine (EngineLoader), which has no SIP and no media; the direct
 * calls ring, switch the device's audio mode and speaker, and do nothing else.
 */
package com.obdarex.voip.sdk.logic.sip;

import com.obdarex.voip.sdk.interfaces.WeaverRequestListener;
import com.obdarex.voip.sdk.logic.sip.aidl.model.CallInfo;
import com.obdarex.voip.sdk.logic.sip.service.EngineLoader;
import com.obdarex.voip.sdk.model.WeaverRequest;

public class SipLogicApi {

    /**
     * Calls remoteAccountId from group localGid; audioOnly leaves the main video out.
     */
    public static WeaverRequest sipMakeCall(final String localGid, final String remoteAccountId,
            final boolean audioOnly, WeaverRequestListener listener) {
        return new WeaverRequest(listener) {
            @Override
            public void execute() {
                EngineLoader.getInstance().makeCall(localGid, remoteAccountId, audioOnly);
            }
        };
    }

    /** Answers the incoming call; audioOnly answers without video. */
    public static WeaverRequest sipAnswerCall(final boolean audioOnly, WeaverRequestListener listener) {
        return new WeaverRequest(listener) {
            @Override
            public void execute() {
                EngineLoader.getInstance().answerCall(audioOnly);
            }
        };
    }

    /**
     * Sends a text notice to accountId through the call service. There is no call service here, so
     * it goes nowhere.
     */
    public static WeaverRequest sipSendNotifiaction(String accountId, String message, WeaverRequestListener listener) {
        return new WeaverRequest(listener) {
            @Override
            public void execute() {
            }
        };
    }

    /** Turns the ringing call into an audio call. */
    public static WeaverRequest setDown2Audio(final boolean down, WeaverRequestListener listener) {
        return new WeaverRequest(listener) {
            @Override
            public void execute() {
                if (down) {
                    EngineLoader.getInstance().downToAudio();
                }
            }
        };
    }

    /** Pauses or resumes sending the local video of the current call. */
    public static WeaverRequest setTransmitingVideoPaused(final boolean paused, WeaverRequestListener listener) {
        return new WeaverRequest(listener) {
            @Override
            public void execute() {
                CallInfo call = EngineLoader.getInstance().getCurrentCallInfo();
                if (call != null) {
                    call.setTransmitingVideoPaused(paused);
                }
            }
        };
    }

    /**
     * Asks the far end to pause or resume its video. With no far end here, nothing answers.
     */
    public static WeaverRequest requestRemotePauseTransmitingVideo(boolean paused, boolean notify,
            WeaverRequestListener listener) {
        return new WeaverRequest(listener) {
            @Override
            public void execute() {
            }
        };
    }

    /** Rings the app's ring sound until stopPlaying. */
    public static void playRingtone(WeaverRequestListener listener, int type) {
        EngineLoader.getInstance().playRingtone();
    }

    public static void stopPlaying(WeaverRequestListener listener) {
        EngineLoader.getInstance().stopRingtone();
    }

    /** Puts the device's audio into call mode. */
    public static void entryInCallState(WeaverRequestListener listener) {
        EngineLoader.getInstance().enterCallAudio();
    }

    /** Takes the audio focus for the call. */
    public static void operateSystemAudio(WeaverRequestListener listener) {
        EngineLoader.getInstance().requestCallAudioFocus();
    }

    /** Speaker on (hands-free) or off. */
    public static void setHandfree(WeaverRequestListener listener, boolean handfree) {
        EngineLoader.getInstance().setSpeakerOn(handfree);
    }

    /** A plugged headset takes the call audio off the speaker. */
    public static void setEarphoneConnected(WeaverRequestListener listener, boolean connected) {
        if (connected) {
            EngineLoader.getInstance().setSpeakerOn(false);
        }
    }
}
