/*
 * Turns call events into UI changes by posting each one to the UI thread. There, a call end tears
 * down the call hub and closes the activity, while a session or audio switch rereads the video
 * flag and swaps fragments.
 */
package com.obdarex.withu.voip.refactor;

import com.obdarex.withu.voip.common.VoipCallHub;

class CallEventDispatcher implements CallEventListener {

    final MVoipActicity activity;
    CallEventDispatcher(MVoipActicity acticity) {
        this.activity = acticity;
    }
    @Override
    public void onCallEvent(final CallEvent event) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                switch (event) {
                    case CALLEND:
                        // The hub is stopped before it is released, and the activity finishes only
                        // after both.
                        VoipCallHub.getInstance().stop();
                        VoipCallHub.getInstance().release();
                        activity.finish();
                        break;
                    case SESSION:
                        activity.callVideo = MVoipManager.getInstance().isVideoEnabled();
                        activity.switchFragment(MVoipManager.getInstance().isInSession(), activity.callVideo, activity.callOut);
                        break;
                    // With no break, this falls into default, which only breaks, so it acts
                    // exactly like SESSION.
                    case SWITCH_AUDIO:
                        activity.callVideo = MVoipManager.getInstance().isVideoEnabled();
                        activity.switchFragment(MVoipManager.getInstance().isInSession(), activity.callVideo, activity.callOut);
                    default:
                        break;
                }
            }
        });
    }

}
