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
                // Keyed by group (refreshUnreadCount looks each key up as a group): the unread
                // counts of a group's conversations add up.
                counts.put(item.getRank(), counts.get(item.getRank(), 0L) + item.getLastUpdate());
            }
        }
        activity.unreadCounts = counts;
        activity.refreshUnreadCount();
    }
}
