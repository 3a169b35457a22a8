/*
 * Creates one instance that registers itself as the engine's call-state and engine-state listener
 * and relays those events to a list of callbacks. Screens join and leave with registerCallback and
 * unregisterCallback; each state change goes to every callback in the list at that moment.
 */
package com.obdarex.withu.voip;

import com.obdarex.voip.sdk.EngineSdkCallState;
import com.obdarex.voip.sdk.EngineSdkEngineState;
import com.obdarex.voip.sdk.api.WeaverService;
import com.obdarex.voip.sdk.interfaces.WeaverCallStateListener;
import com.obdarex.voip.sdk.interfaces.WeaverEngineListener;
import com.obdarex.voip.sdk.logic.sip.aidl.model.CallInfo;
import com.obdarex.voip.sdk.logic.sip.service.EngineLoader;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Lets screens that must give way to calls (the camera) hear of them: it turns the engine's call
 * states into InComingCallCallback calls for every registered callback.
 */
public class VoipManager implements WeaverCallStateListener, WeaverEngineListener {

    private static VoipManager instance;

    /**
     * A copy-on-write list lets a callback register or unregister while the loops below iterate,
     * without a ConcurrentModificationException.
     */
    private final List<InComingCallCallback> callbacks = new CopyOnWriteArrayList<>();

    public interface InComingCallCallback {
        void onCallCreated(CallInfo mCall);

        void onCallRinging(CallInfo mCall);

        void onCallAnswered(CallInfo mCall);

        void onCallRejected(CallInfo mCall);

        void onIncomingCall(CallInfo mCall);

        void onCallHeld(CallInfo mCall);

        void onCallResumed(CallInfo mCall);

        void onCallServiceReady();

        void onCallEnded(CallInfo mCall);
    }

    /**
     * Private, so the engine listeners are registered only through getInstance.
     */
    private VoipManager() {
        WeaverService.getInstance().registerCallStateListener(this);
        WeaverService.getInstance().registerEngineStateListener(this);
    }

    /**
     * Synchronized so two threads calling at once cannot build two instances, which would each
     * register with the engine.
     */
    public static synchronized VoipManager getInstance() {
        if (instance == null) {
            instance = new VoipManager();
        }
        return instance;
    }

    public void registerCallback(InComingCallCallback callback) {
        // Adding the same callback twice is ignored, so it is not told of an event twice.
        if (!callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public void unregisterCallback(InComingCallCallback callback) {
        callbacks.remove(callback);
    }

    /**
     * The call in progress, or null.
     */
    public CallInfo getCurrentCall() {
        return EngineLoader.getInstance().getCurrentCallInfo();
    }

    /**
     * Calling out, ringing, answered and incoming go to their callbacks; a call that ends before
     * it was answered counts as rejected, an answered one as ended.
     */
    @Override
    public void onCallStateChange(CallInfo callInfo, int nState) {
        for (InComingCallCallback callback : callbacks) {
            // The engine's int state is turned into its enum for each callback in turn.
            switch (EngineSdkCallState.swigToEnum(nState)) {
                case ES_STATE_ON_CALL_CALLING_OUT:
                    callback.onCallCreated(callInfo);
                    break;
                case ES_STATE_ON_CALL_RINGBACK_TONE:
                    callback.onCallRinging(callInfo);
                    break;
                case ES_STATE_ON_CALL_IN_ACTIVE_SESSION:
                    callback.onCallAnswered(callInfo);
                    break;
                case ES_STATE_ON_CALL_INCOMMING_CALL:
                    callback.onIncomingCall(callInfo);
                    break;
                case ES_STATE_ON_CALL_CALL_ENDED:
                    // The check is on getCallStartTime alone: 0 means rejected, any other value,
                    // however small, means ended.
                    if (callInfo.getCallStartTime() == 0) {
                        callback.onCallRejected(callInfo);
                    } else {
                        callback.onCallEnded(callInfo);
                    }
                    break;
                // Other call states reach no callback.
                default:
                    break;
            }
        }
    }

    @Override
    public void onEngineStateChange(EngineSdkEngineState state) {
        // Only the initialized engine state is passed on, as onCallServiceReady; other engine
        // states are dropped.
        if (state == EngineSdkEngineState.ES_STATE_ON_ENGINE_INITIALIZED) {
            for (InComingCallCallback callback : callbacks) {
                callback.onCallServiceReady();
            }
        }
    }
}
