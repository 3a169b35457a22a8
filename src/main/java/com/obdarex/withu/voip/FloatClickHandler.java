/*
 * Handles a tap on the floating call window by opening the full call screen and stopping
 * FloatWindowService, whose onDestroy then hides the window. It reads the group and account ids
 * from the current call's configuration and passes them to launchVoipActivity, together with the
 * calling-out and video flags.
 */
package com.obdarex.withu.voip;

import android.text.TextUtils;

import com.obdarex.voip.sdk.logic.sip.aidl.model.CallInfo;
import com.obdarex.withu.QinJianApplication;
import com.obdarex.core.util.Logger;
import com.obdarex.withu.voip.refactor.MVoipManager;

class FloatClickHandler implements FloatWindowManager.OnFloatClickListener {
    final FloatWindowService service;

    FloatClickHandler(FloatWindowService service) {
        this.service = service;
    }

    @Override
    public void onFloatClick() {
        CallInfo callInfo = MVoipManager.getInstance().getCallInfo();
        int groupId = 0;
        int accountID = 0;
        String sGroupID = null;
        String sAccountId = null;
        // The group id prefers the local GID and falls back to the remote one; the account id
        // prefers the remote id and falls back to the local one.
        if (callInfo != null) {
            sGroupID = callInfo.getCallConfiguration().getLocalGID();
            sAccountId = callInfo.getCallConfiguration().getRemoteAccountId();
            if (TextUtils.isEmpty(sGroupID)) {
                sGroupID = callInfo.getCallConfiguration().getRemoteGID();
            }
            if (TextUtils.isEmpty(sAccountId)) {
                sAccountId = callInfo.getCallConfiguration().getLocalAccountId();
            }
        }
        // Each id stays 0 when there is no call, when the string is empty, or when it is not an
        // integer such as "12a", which is logged.
        if (!TextUtils.isEmpty(sGroupID)) {
            try {
                groupId = Integer.valueOf(sGroupID);
            } catch (NumberFormatException e) {
                Logger.error("WithU", "", e);
            }
        }
        if (!TextUtils.isEmpty(sAccountId)) {
            try {
                accountID = Integer.valueOf(sAccountId);
            } catch (NumberFormatException e) {
                Logger.error("WithU", "", e);
            }
        }
        MVoipManager.getInstance().launchVoipActivity(QinJianApplication.getInstance(), groupId, accountID,MVoipManager.getInstance().isCallingOut(),MVoipManager.getInstance().isVideoEnabled());

        service.stopSelf();
    }
}
