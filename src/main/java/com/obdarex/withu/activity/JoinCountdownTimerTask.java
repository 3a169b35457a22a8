/*
 * Runs on the timer's thread and posts a message with what 1 to the activity's handler, which then
 * does the countdown tick.
 */
package com.obdarex.withu.activity;

import android.os.Message;

import java.util.TimerTask;

class JoinCountdownTimerTask extends TimerTask {

    final JoinActivity activity;

    JoinCountdownTimerTask(JoinActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Message msg = new Message();
        msg.what = 1;
        activity.handler.sendMessage(msg);
    }
}
