package com.obdarex.voip.sdk;

/**
 * Network quality notices the engine gives during a call.
 */
public enum EngineSdkInSessionNetworkQualityIndication {
    ES_INDICATION_ON_CALL_NETWORK_VIDEO_OFF,
    ES_INDICATION_ON_CALL_NETWORK_VIDEO_BAD,
    ES_INDICATION_ON_CALL_NETWORK_SESSION_END;

    /**
     * The engine's number for this value; it equals the ordinal, so swigToEnum(value.ordinal())
     * gives the value back.
     */
    public final int swigValue() {
        return ordinal();
    }

    public static EngineSdkInSessionNetworkQualityIndication swigToEnum(int swigValue) {
        EngineSdkInSessionNetworkQualityIndication[] values = values();
        if (swigValue >= 0 && swigValue < values.length) {
            return values[swigValue];
        }
        throw new IllegalArgumentException("No enum " + EngineSdkInSessionNetworkQualityIndication.class + " with value " + swigValue);
    }
}
