package com.obdarex.withu.activity;

import com.obdarex.core.process.event.ResponseEntity;

/**
 * A message, notice or clear event for the main screen: the unread total on the tab bar is shown
 * again.
 */
class QinJianEventRunnable implements Runnable {

    final QinJianMainActivity activity;
    final ResponseEntity response;

    QinJianEventRunnable(QinJianMainActivity activity, ResponseEntity response) {
        this.activity = activity;
        this.response = response;
    }

    @Override
    public void run() {
        activity.refreshUnreadCount();
    }
}
