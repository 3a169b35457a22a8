/*
 * Stand-in for the VoIP engine's call handling. The maker's engine is native code that sets calls up
 * with a call server over SIP and carries their audio and video; none of that exists here. This
 * stand-in keeps one call at a time and moves it through the states the app listens for: an
 * outgoing call is calling out, rings at the far end after RING_DELAY_MS and is picked up there
 * after ANSWER_DELAY_MS; an incoming call arrives through receiveCall and is answered or declined
 * here; either side's hang-up ends it. It rings with the app's ring sound and switches the
 * device's audio mode and speaker, but carries no audio or video.
 */
package com.obdarex.voip.sdk.logic.sip.service;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import com.obdarex.voip.sdk.EngineSdkCallEndReason;
import com.obdarex.voip.sdk.EngineSdkCallState;
import com.obdarex.voip.sdk.EngineSdkSessionDirection;
import com.obdarex.voip.sdk.api.WeaverService;
import com.obdarex.voip.sdk.logic.sip.aidl.model.CallConfiguration;
import com.obdarex.voip.sdk.logic.sip.aidl.model.CallInfo;

public class EngineLoader {

    /** From calling out to ringing at the far end. */
    public static final long RING_DELAY_MS = 1000;
    /** From ringing to the far end picking up. */
    public static final long ANSWER_DELAY_MS = 3000;

    private static EngineLoader instance;

    private final CallDataReceiver dataReceiver = new CallDataReceiver();
    private CallInfo currentCall;
    private SoundPool ringPool;
    private int ringSound;
    private int ringStream;
    private boolean ringing;

    public static synchronized EngineLoader getInstance() {
        if (instance == null) {
            instance = new EngineLoader();
        }
        return instance;
    }

    public CallDataReceiver getDataReceiver() {
        return dataReceiver;
    }

    /** The call in progress, or null. */
    public CallInfo getCurrentCallInfo() {
        return currentCall;
    }

    /**
     * Hangs the call up, later, on the engine's thread: an answered call ends normally, an
     * unanswered outgoing one is cancelled, and an unanswered incoming one is declined (the caller
     * hears busy).
     */
    public void endCall(final CallInfo callInfo, String reason) {
        WeaverService.getInstance().getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (callInfo == null || callInfo != currentCall) {
                    return;
                }
                EngineSdkCallEndReason endReason;
                if (callInfo.getCallState() == EngineSdkCallState.ES_STATE_ON_CALL_IN_ACTIVE_SESSION) {
                    endReason = EngineSdkCallEndReason.ES_CALL_NORMAL_END;
                } else if (callInfo.getCallConfiguration().getCallDirection() == EngineSdkSessionDirection.OUTGOING) {
                    endReason = EngineSdkCallEndReason.ES_CALL_END_CANCELLED;
                } else {
                    endReason = EngineSdkCallEndReason.ES_CALL_END_CALLEE_BUSY_PLS_TRY_LATER;
                }
                end(callInfo, endReason);
            }
        });
    }

    /**
     * Places a call from the signed-in account to remoteAccountId for group localGid. Refused (no
     * state change) while another call is in progress.
     */
    public void makeCall(String localGid, String remoteAccountId, boolean audioOnly) {
        if (currentCall != null) {
            return;
        }
        final CallInfo call = new CallInfo(new CallConfiguration(EngineSdkSessionDirection.OUTGOING,
                localGid, WeaverService.getInstance().getAccountId(), "", remoteAccountId, !audioOnly));
        currentCall = call;
        report(call, EngineSdkCallState.ES_STATE_ON_CALL_REQUEST_CALLING_OUT);
        report(call, EngineSdkCallState.ES_STATE_ON_CALL_CALLING_OUT);
        WeaverService.getInstance().getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (call != currentCall || call.getCallState() != EngineSdkCallState.ES_STATE_ON_CALL_CALLING_OUT) {
                    return;
                }
                report(call, EngineSdkCallState.ES_STATE_ON_CALL_RINGBACK_TONE);
                WeaverService.getInstance().getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (call == currentCall && call.getCallState() == EngineSdkCallState.ES_STATE_ON_CALL_RINGBACK_TONE) {
                            startSession(call);
                        }
                    }
                }, ANSWER_DELAY_MS);
            }
        }, RING_DELAY_MS);
    }

    /**
     * A call from remoteAccountId (for group remoteGid) reaching this device, as the call server
     * would announce it. Ignored while another call is in progress.
     */
    public void receiveCall(final String remoteGid, final String remoteAccountId, final boolean video) {
        WeaverService.getInstance().getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (currentCall != null) {
                    return;
                }
                CallInfo call = new CallInfo(new CallConfiguration(EngineSdkSessionDirection.INCOMMING,
                        "", WeaverService.getInstance().getAccountId(), remoteGid, remoteAccountId, video));
                currentCall = call;
                report(call, EngineSdkCallState.ES_STATE_ON_CALL_INCOMMING_CALL);
            }
        });
    }

    /** Answers the ringing incoming call, with video only when it has video and audioOnly is false. */
    public void answerCall(boolean audioOnly) {
        CallInfo call = currentCall;
        if (call == null || call.getCallState() != EngineSdkCallState.ES_STATE_ON_CALL_INCOMMING_CALL) {
            return;
        }
        if (audioOnly) {
            downToAudio();
        }
        report(call, EngineSdkCallState.ES_STATE_ON_CALL_ANSWERING_CALL);
        startSession(call);
    }

    /** Drops the main video of the current call. */
    public void downToAudio() {
        if (currentCall != null) {
            currentCall.getCallConfiguration().setMainVideoEnabled(false);
            currentCall.setVideoChannels(false);
        }
    }

    public void playRingtone() {
        WeaverService service = WeaverService.getInstance();
        ringing = true;
        if (ringPool == null) {
            ringPool = new SoundPool(1, AudioManager.STREAM_RING, 0);
            ringPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                @Override
                public void onLoadComplete(SoundPool pool, int sampleId, int status) {
                    if (status == 0 && ringing) {
                        pool.stop(ringStream);
                        ringStream = pool.play(sampleId, 1f, 1f, 1, -1, 1f);
                    }
                }
            });
            ringSound = ringPool.load(service.getContext(), service.getRingtoneRes(), 1);
        }
        ringPool.stop(ringStream);
        ringStream = ringPool.play(ringSound, 1f, 1f, 1, -1, 1f);
    }

    public void stopRingtone() {
        ringing = false;
        if (ringPool != null) {
            ringPool.stop(ringStream);
        }
    }

    /** Puts the device's audio into call mode and takes the audio focus for the call. */
    public void enterCallAudio() {
        audioManager().setMode(AudioManager.MODE_IN_COMMUNICATION);
    }

    public void requestCallAudioFocus() {
        audioManager().requestAudioFocus(null, AudioManager.STREAM_VOICE_CALL, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
    }

    public void setSpeakerOn(boolean on) {
        audioManager().setSpeakerphoneOn(on);
    }

    private void startSession(CallInfo call) {
        call.setCallStartTime((int) (System.currentTimeMillis() / 1000));
        report(call, EngineSdkCallState.ES_STATE_ON_CALL_IN_ACTIVE_SESSION);
    }

    private void end(CallInfo call, EngineSdkCallEndReason reason) {
        stopRingtone();
        audioManager().setMode(AudioManager.MODE_NORMAL);
        audioManager().abandonAudioFocus(null);
        call.setEnded((int) (System.currentTimeMillis() / 1000), reason.swigValue());
        currentCall = null;
        report(call, EngineSdkCallState.ES_STATE_ON_CALL_CALL_ENDED);
    }

    private void report(CallInfo call, EngineSdkCallState state) {
        call.setCallState(state);
        WeaverService.getInstance().notifyCallState(call);
    }

    private AudioManager audioManager() {
        return (AudioManager) WeaverService.getInstance().getContext().getSystemService(Context.AUDIO_SERVICE);
    }
}
