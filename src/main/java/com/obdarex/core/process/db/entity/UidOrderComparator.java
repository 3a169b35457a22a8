/*
 * Orders UserInfo by uid ascending, reading the package-private field directly; 5 against 9 gives
 * -1.
 */
package com.obdarex.core.process.db.entity;

import java.util.Comparator;

final class UidOrderComparator implements Comparator<UserInfo> {
    public int compare(UserInfo item1, UserInfo item2) {
        return compareUid(item1, item2);
    }

    public int compareUid(UserInfo item1, UserInfo item2){
        long diff = item1.uid - item2.uid;
        return diff>0?1:(diff<0?-1:0);
    }
}
