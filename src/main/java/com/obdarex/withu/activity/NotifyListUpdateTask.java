/*
 * Copies an optional notice list into the activity's own list. It then hands that list to the
 * adapter and shows or hides the empty text.
 */
package com.obdarex.withu.activity;

import android.view.View;

import com.obdarex.core.process.db.entity.NoticeEntity;

import java.util.List;

/**
 * Shows the group's feed notices; without new ones the current rows are redrawn.
 */
class NotifyListUpdateTask implements Runnable {
    final FeedNotifyListActivity activity;
    final List<NoticeEntity> items;

    NotifyListUpdateTask(FeedNotifyListActivity feedNotifyListActivity, List<NoticeEntity> newItems) {
        this.activity = feedNotifyListActivity;
        this.items = newItems;
    }

    @Override
    public void run() {
        // A null list keeps the current notices. A non-null list replaces them, even when empty,
        // so an empty list clears the rows.
        if (items != null) {
            activity.notifyItems.clear();
            activity.notifyItems.addAll(items);
        }
        // The adapter always gets the activity's list, not the one passed in.
        activity.notifyAdapter.setItems(activity.notifyItems);
        // The empty text shows exactly when no notices remain after the copy.
        activity.emptyText.setVisibility(activity.notifyItems.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
