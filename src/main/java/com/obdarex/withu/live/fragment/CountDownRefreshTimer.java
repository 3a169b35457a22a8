/*
 * Countdown that prunes expired packets from the top-packet adapter on each tick and, when time
 * runs out, shows the packet container if packets remain.
 */
package com.obdarex.withu.live.fragment;

import android.os.CountDownTimer;

class CountDownRefreshTimer extends CountDownTimer {
    final LiveCoverBaseFragment fragment;

    CountDownRefreshTimer(LiveCoverBaseFragment fragment, long timeRemain, long interval) {
        super(timeRemain, interval);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long l) {
        // The adapter is created only when TopPacketListLoader first runs, so it can still be null
        // here.
        if (this.fragment.topPacketAdapter != null) {
            this.fragment.topPacketAdapter.removeExpiredPackets();
        }
    }

    @Override
    public void onFinish() {
        if (this.fragment.topPacketAdapter != null && this.fragment.topPacketAdapter.getItemCount() > 0) {
            this.fragment.showPacketContainer();
        }
    }
}
