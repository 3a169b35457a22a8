package com.obdarex.core.process.db.entity;

import java.util.Comparator;

/**
 * Orders chat records by send time, oldest first.
 */
final class TimeComparator implements Comparator<ChatEntity> {
    public int compare(ChatEntity item1, ChatEntity item2) {
        long diff = item1.getSendTime() - item2.getSendTime();
        return diff > 0 ? 1 : (diff < 0 ? -1 : 0);
    }
}
