/*
 * Re-broadcasts the fragment's last stored scroll state, so listeners hear it again after
 * FeedListUpdateRunnable posts this following a list update.
 */
package com.obdarex.withu.fragment;

import com.obdarex.withu.album.EventBroadcaster;

class FeedScrollPositionRunnable implements Runnable {

    final FeedListUpdateRunnable runnable;


    FeedScrollPositionRunnable(FeedListUpdateRunnable runnable) {
        this.runnable = runnable;
    }


    @Override
    public void run() {
        EventBroadcaster.getInstance().dispatch(runnable.fragment.scrollState);
    }
}
