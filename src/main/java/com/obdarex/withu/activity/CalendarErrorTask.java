package com.obdarex.withu.activity;

import com.obdarex.core.process.event.ResponseEntity;
import com.obdarex.withu.util.ToastUtils;

/**
 * A month's feeds could not be loaded: the server's message is shown.
 */
class CalendarErrorTask implements Runnable {
    final FeedCalendarActivity activity;
    final ResponseEntity event;

    CalendarErrorTask(FeedCalendarActivity feedCalendarActivity, ResponseEntity event) {
        this.activity = feedCalendarActivity;
        this.event = event;
    }

    @Override
    public void run() {
        activity.dismissLoadingDialog();
        ToastUtils.showTip(event.getResultMsg());
    }
}
