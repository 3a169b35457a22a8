/*
 * Runnable that enables the barrage manager's queue for SOUNDON and disables it for any other
 * state; PlaybackStateListener posts only SOUNDON or SOUNDOFF.
 */
package com.obdarex.withu.live.fragment;

import com.obdarex.withu.live.chat.LiveEventDispatcher.LiveState;

class SoundStateRunnable implements Runnable {
    final PlaybackStateListener owner;
    final LiveState state;

    SoundStateRunnable(PlaybackStateListener owner, LiveState state) {
        this.owner = owner;
        this.state = state;
    }

    @Override
    public void run() {
        this.owner.fragment.barrageManager.setQueueEnabled(this.state == LiveState.SOUNDON);
    }
}
