/*
 * Sorts UserInfo by createTime ascending, reading the package-private field directly. For times
 * 100 and 200 the difference is -100, which gives -1, so the older entry comes first.
 */
package com.obdarex.core.process.db.entity;

import java.util.Comparator;

final class CreateTimeOrderComparator implements Comparator<UserInfo> {
    public int compare(UserInfo item1, UserInfo item2) {
        return compareCreateTime(item1, item2);
    }

    public int compareCreateTime(UserInfo item1, UserInfo item2){
        long diff = item1.createTime - item2.createTime;
        return diff>0?1:(diff<0?-1:0);
    }
}
