/*
 * Runnable that replaces the calendar's month data. It closes the loading dialog, refills the
 * activity's shared feedItems list, and hands that same list to both the calendar layout and the
 * list adapter.
 */
package com.obdarex.withu.activity;

import com.obdarex.core.process.db.entity.FeedItemEntity;

import java.util.ArrayList;

/**
 * Shows a month's feeds on the calendar and in the list.
 */
class CalendarListUpdateTask implements Runnable {
    final FeedCalendarActivity activity;
    final ArrayList<FeedItemEntity> items;

    CalendarListUpdateTask(FeedCalendarActivity feedCalendarActivity, ArrayList<FeedItemEntity> newItems) {
        this.activity = feedCalendarActivity;
        this.items = newItems;
    }

    @Override
    public void run() {
        activity.dismissLoadingDialog();
        activity.feedItems.clear();
        // A null result leaves the list empty, so both views show no feeds.
        if (items != null) {
            activity.feedItems.addAll(items);
        }
        activity.calendarLayout.setFeedItems(activity.feedItems);
        activity.listAdapter.setItems(activity.feedItems);
    }
}
