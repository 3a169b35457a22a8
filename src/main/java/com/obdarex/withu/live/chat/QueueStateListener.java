/*
 * Moves the barrage queue forward when the shared player finishes or fails a sound.
 */
package com.obdarex.withu.live.chat;

import com.obdarex.withu.player.AudioRecorder;
import com.obdarex.withu.player.VoicePlayerListener;

class QueueStateListener implements VoicePlayerListener {
    final BarrageQueueManager owner;

    QueueStateListener(BarrageQueueManager owner) {
        this.owner = owner;
    }

    @Override
    public void onPlayStateChanged(String uri, int status, long code) {
        // On completion the player is stopped, current cleared and playNext called; other state
        // changes are ignored. Clearing current first is needed, since playNext returns early
        // while current is set.
        if (AudioRecorder.STATE_COMPLETE == status) {
            AudioRecorder.getInstance().stop();
            owner.current = null;
            owner.playNext();
        }
    }

    @Override
    public void onPlayError(final String filePath, final int code) {
        // A barrage that can't be played is dropped and the next pending one starts.
        owner.current = null;
        owner.playNext();
    }

    @Override
    public void onPlayProgress(final String filePath, final int percent) {

    }
}
