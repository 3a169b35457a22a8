package com.obdarex.withu.live.chat;

import com.obdarex.withu.player.AudioRecorder;
import com.obdarex.withu.player.VoicePlayerListener;

class QueueStateListener implements VoicePlayerListener {
    final BarrageQueueManager owner;

    QueueStateListener(BarrageQueueManager owner) {
        this.owner = owner;
    }

    @Override
    public void onStatusChanged(String uri, int status, long code) {
        // Status 13 stops playback and moves on to the next barrage.
        if (13 == status) {
            AudioRecorder.getInstance().stop();
            owner.current = null;
            owner.playNext();
        }
    }

    @Override
    public void onPlaybackStopped(final String filePath, final int code) {
        // Any stop clears the current barrage and starts the next pending one.
        owner.current = null;
        owner.playNext();
    }

    @Override
    public void onBufferUpdate(final String filePath, final int percent) {

    }
}
