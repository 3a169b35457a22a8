package com.obdarex.core.process.db.entity;

import java.util.Comparator;

/**
 * Orders chat records by their order value, ascending.
 */
final class OrderComparator implements Comparator<ChatEntity> {
    public int compare(ChatEntity item1, ChatEntity item2) {
        long diff = item1.getOrder() - item2.getOrder();
        return diff > 0 ? 1 : (diff < 0 ? -1 : 0);
    }
}
