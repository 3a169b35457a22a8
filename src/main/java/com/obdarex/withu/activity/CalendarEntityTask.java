/*
 * Runnable for a successful feed-detail load on the calendar screen. Its run only closes the
 * activity's loading dialog and leaves the rest of the screen as it is.
 */
package com.obdarex.withu.activity;

import com.obdarex.core.process.entity.FeedEntityEvent;

/**
 * The tapped feed's detail has come: the loading dialog closes.
 */
class CalendarEntityTask implements Runnable {
    final FeedCalendarActivity activity;
    final FeedEntityEvent event;

    CalendarEntityTask(FeedCalendarActivity feedCalendarActivity, FeedEntityEvent feedEvent) {
        this.activity = feedCalendarActivity;
        this.event = feedEvent;
    }

    @Override
    public void run() {
        activity.dismissLoadingDialog();
    }
}
