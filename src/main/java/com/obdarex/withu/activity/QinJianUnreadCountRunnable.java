package com.obdarex.withu.activity;

import android.support.v4.util.LongSparseArray;

import com.obdarex.core.process.db.entity.ChatItem;

import java.util.List;

/**
 * Counts the unread messages of each conversation and shows their total on the tab bar.
 */
class QinJianUnreadCountRunnable implements Runnable {

    final QinJianMainActivity activity;
    final List<ChatItem> chatList;

    QinJianUnreadCountRunnable(QinJianMainActivity activity, List<ChatItem> chatList) {
        this.activity = activity;
        this.chatList = chatList;
    }

    @Override
    public void run() {
        LongSparseArray<Long> counts = new LongSparseArray<Long>();
        if (chatList != null) {
            for (ChatItem item : chatList) {
                counts.put(item.getId(), (long) item.getCount());
            }
        }
        activity.unreadCounts = counts;
        activity.refreshUnreadCount();
    }
}
