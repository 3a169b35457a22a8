package com.obdarex.core.process.db.entity;

import java.util.Comparator;

/**
 * Orders chat records by name; a null name sorts first.
 */
final class NameComparator implements Comparator<ChatEntity> {
    public int compare(ChatEntity item1, ChatEntity item2) {
        String name1 = item1.getName();
        String name2 = item2.getName();
        if (name1 == null || name2 == null) {
            return name1 == null ? (name2 == null ? 0 : -1) : 1;
        }
        return name1.compareTo(name2);
    }
}
