/*
 * Tells callers whether a current VoIP call should block the action they are about to start, and
 * shows a toast when it does.
 */
package com.obdarex.withu.util;

import com.obdarex.voip.sdk.EngineSdkCallState;
import com.obdarex.voip.sdk.logic.sip.aidl.model.CallInfo;
import com.obdarex.withu.R;
import com.obdarex.withu.voip.refactor.MVoipManager;

public class CallGuard {

    /**
     * 是否处于通话状态
     */
    public static Boolean blockIfInCall(Boolean skipAudio) {

        CallInfo callInfo = MVoipManager.getInstance().getCallInfo();
        if(callInfo != null){

            if (EngineSdkCallState.swigToEnum(callInfo.getCallState().ordinal()) == EngineSdkCallState.ES_STATE_ON_CALL_IN_ACTIVE_SESSION) {  //通话中

                // A video call always blocks. An audio call blocks only when skipAudio is false.
                // Missing call info, or any other call state, returns false.
                if(callInfo.getCallConfiguration().isMainVideoEnabled()){  //视频通话
                    ToastUtils.showErrorToast(AppUtils.getStringOrEmpty(R.string.voip_video_session_ing));
                    return true;
                }else{
                    if(!skipAudio) {
                        ToastUtils.showToast(AppUtils.getStringOrEmpty(R.string.voip_audio_notify));
                        return true;
                    }
                }
            }

        }

        return false;
    }
}
