/*
 * Callback for XiamiPlayer.loadSong that passes the loaded song on to TopicFlowCoverTask.
 */
package com.obdarex.withu.fragment;

import com.obdarex.withu.player.XiamiPlayer;
import com.xiami.sdk.entities.OnlineSong;

/**
 * Shows the loaded song's cover on the UI thread.
 */
class TopicFlowSongListener implements XiamiPlayer.SongLoadCallback {
    final TopicFlowMusicListener parent;

    TopicFlowSongListener(TopicFlowMusicListener parent) {
        this.parent = parent;
    }

    @Override
    public void onLoaded(OnlineSong song) {
        this.parent.fragment.activity.runOnUiThread(new TopicFlowCoverTask(this, song));
    }

    /**
     * On failure nothing changes, so the cover keeps its previous image.
     */
    @Override
    public void onFailed() {
    }
}
