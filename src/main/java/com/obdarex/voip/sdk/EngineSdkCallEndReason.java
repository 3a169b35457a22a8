package com.obdarex.voip.sdk;

/**
 * Why a call ended; CallInfo.getEndReason() gives its swigValue.
 */
public enum EngineSdkCallEndReason {
    ES_CALL_NORMAL_END,
    ES_CALL_END_CANCELLED,
    ES_CALL_END_CALLED_USER_NOT_ONLINE_PLS_TRY_LATER,
    ES_CALL_END_LOGON_TIMEOUT,
    ES_CALL_END_CALLED_USER_NOT_ANSWER_PLS_TRY_LATER,
    ES_CALL_END_CALLEE_BUSY_PLS_TRY_LATER,
    ES_CALL_END_CALLEE_IN_SESSION_PLS_TRY_LATER;

    /**
     * The engine's number for this value; it equals the ordinal, so swigToEnum(value.ordinal())
     * gives the value back.
     */
    public final int swigValue() {
        return ordinal();
    }

    public static EngineSdkCallEndReason swigToEnum(int swigValue) {
        EngineSdkCallEndReason[] values = values();
        if (swigValue >= 0 && swigValue < values.length) {
            return values[swigValue];
        }
        throw new IllegalArgumentException("No enum " + EngineSdkCallEndReason.class + " with value " + swigValue);
    }
}
