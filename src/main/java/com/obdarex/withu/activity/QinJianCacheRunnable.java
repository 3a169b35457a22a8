package com.obdarex.withu.activity;

import android.support.v4.util.LongSparseArray;

/**
 * Takes the unread counts per group and shows their total on the tab bar.
 */
class QinJianCacheRunnable implements Runnable {

    final QinJianMainActivity activity;
    final LongSparseArray<Long> unreadCounts;

    QinJianCacheRunnable(QinJianMainActivity activity, LongSparseArray<Long> unreadCounts) {
        this.activity = activity;
        this.unreadCounts = unreadCounts;
    }

    @Override
    public void run() {
        activity.unreadCounts = unreadCounts;
        activity.refreshUnreadCount();
    }
}
