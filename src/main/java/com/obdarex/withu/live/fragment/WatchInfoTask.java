/*
 * Runnable that copies watch-start data into the play fragment: the watch and like counts, the
 * watcher list, and the anchor's name, avatar and id when an anchor is present.
 */
package com.obdarex.withu.live.fragment;

import com.obdarex.core.process.db.entity.JyLiveWatchStart;

class WatchInfoTask implements Runnable {
    final LiveCoverPlayFragment fragment;
    final JyLiveWatchStart start;

    WatchInfoTask(LiveCoverPlayFragment fragment, JyLiveWatchStart start) {
        this.fragment = fragment;
        this.start = start;
    }

    @Override
    public void run() {
        this.fragment.setWatchCount(this.start.getWatchCount());
        this.fragment.setLikeCount(this.start.getLikeCount());
        // Without an anchor, the fragment's existing anchor fields are left as they were.
        if (this.start.getAnchor() != null) {
            this.fragment.setAnchorName(this.start.getAnchor().getNickName());
            this.fragment.setAnchorAvatar(this.start.getAnchor().getAvatar());
            this.fragment.setAnchorId(Long.valueOf(this.start.getAnchor().getUserId()));
        }
        this.fragment.setWatchers(this.start.getWatchers());
    }
}
