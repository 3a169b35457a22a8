/*
 * Tracks the SDK login status reported by the VoIP service. Each change is logged and copied into
 * the manager's loginStatus, and a nonzero status sends the manager's pending notification, if
 * any, then clears the pending flag.
 */
package com.obdarex.withu.voip.refactor;

import com.obdarex.voip.sdk.api.WeaverService;
import com.obdarex.voip.sdk.interfaces.WeaverUserSipStatusListener;
import com.obdarex.voip.sdk.logic.sip.SipLogicApi;
import com.obdarex.core.util.Logger;

class SipStatusListener implements WeaverUserSipStatusListener {
    final MVoipManager owner;

    SipStatusListener(MVoipManager owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onStatusChange(int status) {
        Logger.info("MVoipManager", "[onStatusChange : status : " + status + "]");
        owner.loginStatus = status;
        if (status != 0) {
            if (owner.notifyPending) {
                WeaverService.getInstance().dispatchRequest(SipLogicApi.sipSendNotifiaction(owner.notifyUid+"", owner.notifyMessage,null));
                owner.notifyPending = false;
            }
        }
    }
}
