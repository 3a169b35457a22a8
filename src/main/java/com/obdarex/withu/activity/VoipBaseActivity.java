/*
 * Base for call screens. onCreate builds a main-looper Handler and registers this activity as the
 * CallDataListener on EngineLoader's data receiver. Only network-quality changes are acted on
 * here; every other callback is empty, so subclasses override only what they need. onDestroy drops
 * all pending handler work, and unregisters this activity only if it is still the receiver's
 * listener.
 */
package com.obdarex.withu.activity;

import android.os.Bundle;
import android.os.Handler;

import com.obdarex.voip.sdk.EngineSdkAudioChannelState;
import com.obdarex.voip.sdk.EngineSdkBiException;
import com.obdarex.voip.sdk.EngineSdkCallInformation;
import com.obdarex.voip.sdk.EngineSdkDataChannelState;
import com.obdarex.voip.sdk.EngineSdkInSessionNetworkQualityIndication;
import com.obdarex.voip.sdk.EngineSdkVideoChannelState;
import com.obdarex.voip.sdk.EngineSdkVideoPixelFormat;
import com.obdarex.voip.sdk.logic.sip.delegate.CallDataListener;
import com.obdarex.voip.sdk.logic.sip.service.EngineLoader;

public class VoipBaseActivity extends QinJianBaseActivity implements CallDataListener {

    private Handler handler;
    private EngineLoader engineLoader;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Bound to the main looper, so work posted through getHandler runs on the UI thread
        // whichever thread posts it.
        handler = new Handler(getMainLooper());
        engineLoader = EngineLoader.getInstance();
        // The receiver holds a single listener, read back through getListener, so opening another
        // call screen replaces this registration.
        engineLoader.getDataReceiver().setListener(this);
    }

    protected Handler getHandler() {
        return handler;
    }

    @Override
    protected void onDestroy() {
        // Passing null removes every pending callback and message, so none of them runs after the
        // activity is gone.
        getHandler().removeCallbacksAndMessages(null);
        // The identity check leaves a newer screen's registration untouched if that screen
        // replaced this one in the meantime.
        if (engineLoader.getDataReceiver().getListener() == this) {
            engineLoader.getDataReceiver().setListener(null);
        }
        super.onDestroy();
    }

    @Override
    public void onCallNetworkQualityChanged(EngineSdkInSessionNetworkQualityIndication networkQualityIndication) {
        // swigToEnum maps the ordinal back to its constant. Three indications post the toast task,
        // and all others are ignored.
        switch (networkQualityIndication.swigToEnum(networkQualityIndication.ordinal())) {
            case ES_INDICATION_ON_CALL_NETWORK_VIDEO_OFF:
            case ES_INDICATION_ON_CALL_NETWORK_VIDEO_BAD:
            case ES_INDICATION_ON_CALL_NETWORK_SESSION_END:
                activity.runOnUiThread(new VoipNetworkToastTask(this));
                break;
        }
    }

    /**
     * This and the empty callbacks that follow exist only to satisfy CallDataListener. They do
     * nothing unless a subclass overrides them.
     */
    @Override
    public void onMainVideoData(long l, long l1, int i, int i1, char c, EngineSdkVideoPixelFormat engineSdkVideoPixelFormat) {

    }

    @Override
    public void onMainVideoReceiveStateChange(long l, EngineSdkVideoChannelState engineSdkVideoChannelState) {

    }

    @Override
    public void onMainVideoTransmitStateChange(long l, EngineSdkVideoChannelState engineSdkVideoChannelState) {

    }

    @Override
    public void on2ndVideoData(long l, long l1, int i, int i1, char c, EngineSdkVideoPixelFormat engineSdkVideoPixelFormat) {

    }

    @Override
    public void on2ndVideoStateChange(long l, EngineSdkVideoChannelState engineSdkVideoChannelState) {

    }

    @Override
    public void onRequestPauseMainVideo(long l, boolean b, boolean b1) {

    }

    @Override
    public void onAudioReceiveStateChange(long l, EngineSdkAudioChannelState engineSdkAudioChannelState) {

    }

    @Override
    public void onAudioTransmitStateChange(long l, EngineSdkAudioChannelState engineSdkAudioChannelState) {

    }

    @Override
    public void onData(long l, byte[] bytes) {

    }

    @Override
    public void onDataStateChange(long l, EngineSdkDataChannelState engineSdkDataChannelState) {

    }

    @Override
    public void onBiException(long l, EngineSdkBiException engineSdkBiException, int i) {

    }

    @Override
    public void onMainVideoFilterSetResult(EngineSdkCallInformation engineSdkCallInformation, boolean b, long l) {

    }

    @Override
    public void onMainVideoRecvVideoFilter(EngineSdkCallInformation engineSdkCallInformation, long l) {

    }

    @Override
    public void onInfo(String s) {

    }

    @Override
    public void onMainVideoChannelWonderfulSaved(EngineSdkCallInformation engineSdkCallInformation, String s) {

    }
}
