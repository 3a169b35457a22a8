/*
 * Shows a toast when a headset is plugged in or unplugged, but only while a call is in an active
 * session.
 */
package com.obdarex.withu.voip.refactor;

import com.obdarex.voip.sdk.EngineSdkCallState;
import com.obdarex.withu.R;
import com.obdarex.withu.util.ToastUtils;
import com.obdarex.withu.voip.common.HeadSetCallBack;

class HeadsetStateListener implements HeadSetCallBack.HeadsetListener {

    final MVoipActicity activity;
    HeadsetStateListener(MVoipActicity acticity) {
        activity = acticity;
    }

    @Override
    public void onHeadsetStateChanged(Boolean isHeadsetPlugged) {
        // The call state is mapped to the engine enum through its ordinal; a change with no call
        // info, or in any other state, shows nothing.
        if (MVoipManager.getInstance().getCallInfo() == null || EngineSdkCallState.swigToEnum(MVoipManager.getInstance().getCallInfo().getCallState().ordinal()) != EngineSdkCallState.ES_STATE_ON_CALL_IN_ACTIVE_SESSION) {
            return;
        }
        if (isHeadsetPlugged) {
            ToastUtils.showToast(R.string.headset_connect);
        } else {
            ToastUtils.showToast(R.string.headset_unconnect);
        }
    }

}
