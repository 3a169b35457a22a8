/*
 * Sorts IndexItems by index letter: "@" first, "#" last, and other letters by String.compareTo.
 */
package com.obdarex.withu.activity.entity;

import android.text.TextUtils;

import java.util.Comparator;

final class IndexItemComparator implements Comparator {

    public int compare(Object o1, Object o2) {
        return compareItems((IndexItem) o1, (IndexItem) o2);
    }

    public int compareItems(IndexItem a, IndexItem b) {
        // TextUtils.equals counts two null letters as equal, so such items compare as 0 rather
        // than throwing.
        if (TextUtils.equals(a.getIndexLetter(), b.getIndexLetter())) return 0;
        if (TextUtils.equals(a.getIndexLetter(), "@") || TextUtils.equals(b.getIndexLetter(), "#")) {
            return -1;
        }
        return (TextUtils.equals(a.getIndexLetter(), "#") || TextUtils.equals(b.getIndexLetter(), "@")) ? 1 : a.getIndexLetter().compareTo(b.getIndexLetter());
    }
}
