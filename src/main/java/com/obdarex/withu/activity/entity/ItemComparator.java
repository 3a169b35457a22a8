/*
 * Orders ContactIndex items by index letter: "@" first, "#" last, and the rest alphabetically.
 */
package com.obdarex.withu.activity.entity;

import com.obdarex.withu.activity.entity.ContactIndex.Item;

import java.util.Comparator;

final class ItemComparator implements Comparator {

    public int compare(Object o1, Object o2) {
        return compareItems((Item) o1, (Item) o2);
    }

    public int compareItems(Item a, Item b) {
        if (a.letter.equals(b.letter)) {
            return 0;
        }
        // For example, "C" against "#" gives -1, and "#" against "C" gives 1.
        if ((a.letter.equals("@")) || (b.letter.equals("#"))) {
            return -1;
        }
        if ((a.letter.equals("#")) || (b.letter.equals("@"))) {
            return 1;
        }
        return a.letter.compareTo(b.letter);
    }
}
