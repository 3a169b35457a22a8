/*
 * Live status listener that ignores start and end events and acts only on sound changes. It posts
 * each SOUNDON or SOUNDOFF state to SoundStateRunnable on the fragment's handler, and that
 * runnable then enables or disables the barrage manager's queue.
 */
package com.obdarex.withu.live.fragment;

import com.obdarex.core.process.db.entity.JyLiveEnd;
import com.obdarex.core.process.db.entity.JyLiveWatchStart;
import com.obdarex.withu.live.chat.LiveEventDispatcher.LiveState;
import com.obdarex.withu.live.chat.LiveEventDispatcher.LiveStatusListener;
import com.obdarex.withu.live.chat.LiveEventDispatcher.WatchState;

class PlaybackStateListener implements LiveStatusListener {
    final LiveCoverBaseFragment fragment;

    PlaybackStateListener(LiveCoverBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLiveStart(long requestId, JyLiveWatchStart response, WatchState state, int err, String errText) {
    }

    @Override
    public void onLiveEnd(long requestId, int err, String errText, JyLiveEnd response) {
    }

    @Override
    public void onLiveState(long requestId, LiveState state, JyLiveEnd response, int err, String errText) {
        // Every other state is dropped, and posting moves the manager update onto the handler's
        // thread.
        if (state == LiveState.SOUNDON || state == LiveState.SOUNDOFF) {
            this.fragment.handler.post(new SoundStateRunnable(this, state));
        }
    }
}
