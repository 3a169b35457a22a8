/*
 * Hands pending packet messages to the layout's handler, oldest first and at most one per
 * one-second tick, and restarts itself every 60 s.
 */
package com.obdarex.withu.live.view;

import android.os.CountDownTimer;
import android.os.Message;

class PacketCountDownTimer extends CountDownTimer {
    final LiveRedPacketFloatLayout layout;

    PacketCountDownTimer(LiveRedPacketFloatLayout float_layout, long millisInFuture, long countDownInterval){
        super(millisInFuture, countDownInterval);
        layout = float_layout;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (!layout.pendingMessages.isEmpty()) {
            Message msg = layout.pendingMessages.remove(0);

            layout.handler.sendMessage(msg);
        }
    }

    @Override
    public void onFinish() {
        // startTimer returns early while this field is set, so the field is nulled first.
        layout.timer = null;
        layout.startTimer();
    }
}
