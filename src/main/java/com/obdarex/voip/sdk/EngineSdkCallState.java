package com.obdarex.voip.sdk;

/**
 * States of a call as the VoIP engine reports them to WeaverCallStateListener.
 */
public enum EngineSdkCallState {
    ES_STATE_ON_CALL_REQUEST_CALLING_OUT,
    ES_STATE_ON_CALL_INCOMMING_CALL,
    ES_STATE_ON_CALL_CALLING_OUT,
    ES_STATE_ON_CALL_RINGBACK_TONE,
    ES_STATE_ON_CALL_ANSWERING_CALL,
    ES_STATE_ON_CALL_IN_ACTIVE_SESSION,
    ES_STATE_ON_CALL_CALL_ENDED;

    /**
     * The engine's number for this value; it equals the ordinal, so swigToEnum(value.ordinal())
     * gives the value back.
     */
    public final int swigValue() {
        return ordinal();
    }

    public static EngineSdkCallState swigToEnum(int swigValue) {
        EngineSdkCallState[] values = values();
        if (swigValue >= 0 && swigValue < values.length) {
            return values[swigValue];
        }
        throw new IllegalArgumentException("No enum " + EngineSdkCallState.class + " with value " + swigValue);
    }
}
