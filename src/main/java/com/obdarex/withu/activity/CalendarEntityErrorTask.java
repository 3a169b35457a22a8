/*
 * Runnable posted when a feed cannot be opened from the calendar: it closes the activity's loading
 * dialog first, then shows the response's result message as a toast tip.
 */
package com.obdarex.withu.activity;

import com.obdarex.core.process.event.ResponseEntity;
import com.obdarex.withu.util.ToastUtils;

/**
 * A feed could not be opened: the server's message is shown.
 */
class CalendarEntityErrorTask implements Runnable {
    final FeedCalendarActivity activity;
    final ResponseEntity event;

    CalendarEntityErrorTask(FeedCalendarActivity feedCalendarActivity, ResponseEntity event) {
        this.activity = feedCalendarActivity;
        this.event = event;
    }

    @Override
    public void run() {
        activity.dismissLoadingDialog();
        ToastUtils.showTip(event.getResultMsg());
    }
}
