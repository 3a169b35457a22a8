/*
 * Shows a loaded song's cover image in the music bar's cover view with default load parameters,
 * reaching the fragment through the song listener and the player callback.
 */
package com.obdarex.withu.fragment;

import com.obdarex.withu.imageloader.util.ImageLoaderHelper;
import com.obdarex.withu.imageloader.util.LoadParam;
import com.xiami.sdk.entities.OnlineSong;

class SongCoverLoadTask implements Runnable {

    final SongLoadListener owner;

    final OnlineSong song;

    SongCoverLoadTask(SongLoadListener songLoadListener, OnlineSong onlineSong){
        owner = songLoadListener;
        song = onlineSong;
    }

    @Override
    public void run() {
        ImageLoaderHelper.displayImage(song.getImageUrl(), owner.owner.fragment.musicPlayBottomView.getCoverView(),
            new LoadParam());
    }
}
