/*
 * Updates the feed header after a group update: creates the feed loader on first use, shows the
 * group name in the title and redraws the adapter.
 */
package com.obdarex.withu.fragment;

import com.obdarex.withu.album.ListPresenter;

class UpdateHeaderTask implements Runnable {

    final FeedDataListener parent;

    UpdateHeaderTask(FeedDataListener feedDataListener) {
        parent = feedDataListener;
    }

    @Override
    public void run() {
        // Created only once, for this group id with 0 as the second argument, and set to report to
        // the fragment.
        if (parent.fragment.feedLoader == null) {
            parent.fragment.feedLoader = new ListPresenter(parent.fragment.groupId, 0L);
            parent.fragment.feedLoader.setListener(parent.fragment);
        }
        parent.fragment.titleName.setText(parent.fragment.groupInfo.getName());
        parent.fragment.adapter.notifyDataSetChanged();
    }
}
