package com.obdarex.voip.sdk.interfaces;

import com.obdarex.voip.sdk.logic.sip.aidl.model.CallInfo;

/**
 * Told of every state change of a call; nState is the EngineSdkCallState's swigValue.
 */
public interface WeaverCallStateListener {
    void onCallStateChange(CallInfo callInfo, int nState);
}
