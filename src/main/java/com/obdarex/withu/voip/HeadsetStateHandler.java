/*
 * Shows a toast when a headset is connected or disconnected, but only while the current call is in
 * an active session. The call state's ordinal is mapped through swigToEnum before it is compared
 * with the active-session state; with no call, nothing is shown.
 */
package com.obdarex.withu.voip;

import com.obdarex.voip.sdk.EngineSdkCallState;
import com.obdarex.withu.R;
import com.obdarex.withu.util.ToastUtils;
import com.obdarex.withu.voip.common.HeadSetCallBack;
import com.obdarex.withu.voip.refactor.MVoipManager;

class HeadsetStateHandler implements HeadSetCallBack.HeadsetListener {

    final FloatWindowService service;

    HeadsetStateHandler(FloatWindowService service) {
        this.service = service;
    }

    @Override
    public void onHeadsetStateChanged(Boolean connected) {
        if (MVoipManager.getInstance().getCallInfo() != null && EngineSdkCallState.swigToEnum(MVoipManager.getInstance().getCallInfo().getCallState().ordinal()) == EngineSdkCallState.ES_STATE_ON_CALL_IN_ACTIVE_SESSION) {
            if (connected) {
                ToastUtils.show(R.string.headset_connect);
            } else {
                ToastUtils.show(R.string.headset_unconnect);
            }
        }

    }
}
