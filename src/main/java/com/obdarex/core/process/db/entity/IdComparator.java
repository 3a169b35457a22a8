/*
 * Sorts chat records by ascending id, turning the id difference into -1, 0 or 1.
 */
package com.obdarex.core.process.db.entity;

import java.util.Comparator;

/**
 * Orders chat records by id, ascending.
 */
final class IdComparator implements Comparator<ChatEntity> {
    public int compare(ChatEntity item1, ChatEntity item2) {
        long diff = item1.getId() - item2.getId();
        return diff > 0 ? 1 : (diff < 0 ? -1 : 0);
    }
}
