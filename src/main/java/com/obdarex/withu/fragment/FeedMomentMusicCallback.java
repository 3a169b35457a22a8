/*
 * Song-load result for the moment screen's player: a loaded song's cover is posted to the UI
 * thread for display, and a failed load changes nothing.
 */
package com.obdarex.withu.fragment;

import com.obdarex.withu.player.XiamiPlayer;
import com.xiami.sdk.entities.OnlineSong;

class FeedMomentMusicCallback implements XiamiPlayer.SongLoadCallback {
    final FeedMomentMusicListener parent;

    FeedMomentMusicCallback(final FeedMomentMusicListener parent) {
        this.parent = parent;
    }

    @Override
    public void onFailed() {
    }

    @Override
    public void onLoaded(final OnlineSong song) {
        parent.fragment.activity.runOnUiThread(new FeedMomentCoverLoadTask(this, song));
    }
}
