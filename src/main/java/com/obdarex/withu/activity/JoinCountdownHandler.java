/*
 * Advances the resend countdown by one second per message. While seconds remain, the resend button
 * shows them and stays disabled. At zero it is re-enabled, the counter returns to 60 and the
 * countdown is cancelled.
 */
package com.obdarex.withu.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.obdarex.withu.R;

class JoinCountdownHandler extends Handler {

    final JoinActivity activity;

    JoinCountdownHandler(JoinActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        activity.countdownSeconds--;
        if (activity.countdownSeconds > 0) {
            activity.resendButton.setText(activity.countdownSeconds + "s");
            activity.resendButton.setEnabled(false);
            // Counting down from 60, this value is reached on the 10th tick, and both no-code
            // hints then appear.
            if (activity.countdownSeconds == 50) {
                activity.noCodeView.setVisibility(View.VISIBLE);
                activity.noCodeView2.setVisibility(View.VISIBLE);
            }
        } else {
            activity.resendButton.setText(R.string.join_no_recevice);
            activity.resendButton.setEnabled(true);
            activity.countdownSeconds = 60;
            activity.cancelCountdown();
        }
    }
}
