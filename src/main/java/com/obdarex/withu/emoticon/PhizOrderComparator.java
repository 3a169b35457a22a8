/*
 * Orders PhizItem objects by ascending order field, reducing the difference of the two values to
 * -1, 0 or 1.
 */
package com.obdarex.withu.emoticon;

import java.util.Comparator;

final class PhizOrderComparator implements Comparator {
    public int compare(Object a, Object b) {
        return compareItems((PhizItem) a, (PhizItem) b);
    }

    public int compareItems(PhizItem a, PhizItem b) {
        int ret = a.order - b.order;
        return ret > 0 ? 1 : ret < 0 ? -1 : 0;
    }
}
