package com.obdarex.withu.activity;

/**
 * Runnable that refreshes the feed detail adapter on the UI thread.
 */
class FeedDetailAdapterRefreshTask implements Runnable {

    private final FeedDetailLoadCallback owner;

    FeedDetailAdapterRefreshTask(FeedDetailLoadCallback owner) {
        this.owner = owner;
    }

    public void run() {
        // Rebinds rows so they pick up the replyCache set by the callback.
        owner.activity.adapter.notifyDataSetChanged();
    }
}
