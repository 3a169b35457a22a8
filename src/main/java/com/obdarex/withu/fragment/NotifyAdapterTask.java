/*
 * Redraws the feed fragment's adapter, reaching it through the data listener that posts this task
 * to the UI thread.
 */
package com.obdarex.withu.fragment;

class NotifyAdapterTask implements Runnable {

    final FeedDataListener parent;

    NotifyAdapterTask(FeedDataListener feedDataListener) {
        parent = feedDataListener;
    }

    @Override
    public void run() {
        parent.fragment.adapter.notifyDataSetChanged();
    }
}
