/*
 * Runnable that fills the playback fragment's header from watch-start data. It sets the anchor's
 * nickname and avatar only when an anchor is present, and it always sets the viewer count.
 */
package com.obdarex.withu.live.fragment;

import com.obdarex.core.process.db.entity.JyLiveWatchStart;
import com.obdarex.withu.R;
import com.obdarex.withu.util.AppUtils;

class PlayBackInfoTask implements Runnable {
    final LiveCoverPlayBackFragment fragment;
    final JyLiveWatchStart start;

    PlayBackInfoTask(LiveCoverPlayBackFragment fragment, JyLiveWatchStart start) {
        this.fragment = fragment;
        this.start = start;
    }

    @Override
    public void run() {
        if (this.start.getAnchor() != null) {
            this.fragment.setAnchorName(this.start.getAnchor().getNickName());
            this.fragment.setAnchorAvatar(this.start.getAnchor().getAvatar());
        }
        // The count fills the live_watchcount string resource's format placeholder, so a count of
        // 12 is inserted as 12.
        this.fragment.showViewerCount(String.format(AppUtils.getStringRes(R.string.live_watchcount), new Object[]{Integer.valueOf(this.start.getWatchCount())}));
    }
}
