/*
 * Shows a loaded song's cover in the music view's image view. The task reaches the fragment
 * through the music callback and its listener, and runs on the UI thread, where that callback
 * posts it.
 */
package com.obdarex.withu.fragment;

import com.obdarex.withu.imageloader.util.ImageLoaderHelper;
import com.obdarex.withu.imageloader.util.LoadParam;
import com.xiami.sdk.entities.OnlineSong;

class FeedMomentCoverLoadTask implements Runnable {
    final FeedMomentMusicCallback parent;
    final OnlineSong song;

    FeedMomentCoverLoadTask(final FeedMomentMusicCallback parent, final OnlineSong song) {
        this.parent = parent;
        this.song = song;
    }

    @Override
    public void run() {
        // Uses default load parameters.
        ImageLoaderHelper.displayImage(song.getImageUrl(), parent.parent.fragment.musicPlayView.getImageView(), new LoadParam());
    }
}
