/*
 * Displays the song's cover image in the music view's cover ImageView. The fragment is reached
 * through the song listener and then the music listener. A default LoadParam is used.
 */
package com.obdarex.withu.fragment;

import com.obdarex.withu.imageloader.util.ImageLoaderHelper;
import com.obdarex.withu.imageloader.util.LoadParam;
import com.xiami.sdk.entities.OnlineSong;

/**
 * Loads the song's cover image into the music view.
 */
class TopicFlowCoverTask implements Runnable {
    final TopicFlowSongListener parent;
    final OnlineSong song;

    TopicFlowCoverTask(TopicFlowSongListener parent, OnlineSong song) {
        this.parent = parent;
        this.song = song;
    }

    @Override
    public void run() {
        // TopicFlowSongListener posts this task with runOnUiThread, so the view is touched on the
        // UI thread.
        ImageLoaderHelper.displayImage(
                this.song.getImageUrl(),
                this.parent.parent.fragment.musicPlayView.getCoverView(),
                new LoadParam()
        );
    }
}
