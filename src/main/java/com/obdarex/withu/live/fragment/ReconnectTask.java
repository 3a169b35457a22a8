/*
 * Runnable posted by LivePlayCallback that restarts watching on the play fragment's player with
 * the watch RTMP address.
 */
package com.obdarex.withu.live.fragment;

class ReconnectTask implements Runnable {
    final LivePlayCallback listener;

    ReconnectTask(LivePlayCallback listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.fragment.player.reWatch(listener.fragment.getWatchStart().getWatchRtmpAddr());
    }
}
