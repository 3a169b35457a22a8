/*
 * UI-thread step that redraws the whole moment list after FeedMomentDataListener has stored new
 * contacts.
 */
package com.obdarex.withu.fragment;

class FeedMomentRefreshTask implements Runnable {
    final FeedMomentDataListener parent;

    FeedMomentRefreshTask(final FeedMomentDataListener parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.fragment.adapter.notifyDataSetChanged();
    }
}
