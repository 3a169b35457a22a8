/*
 * Relays each call-state callback from the VoIP SDK to the owning manager's handleCallState,
 * passing the call info and raw state code unchanged.
 */
package com.obdarex.withu.voip.refactor;

import com.obdarex.voip.sdk.interfaces.WeaverCallStateListener;
import com.obdarex.voip.sdk.logic.sip.aidl.model.CallInfo;

class CallStateForwarder implements WeaverCallStateListener {

    final MVoipManager owner;

    CallStateForwarder(MVoipManager owner) {
        this.owner = owner;
    }

    @Override
    public void onCallStateChange(CallInfo callInfo, int nState) {
        owner.handleCallState(callInfo, nState);
    }
}
