/*
 * Orders UserInfo by initial: "@" first, "#" last, other initials in String order, and equal ones
 * as 0.
 */
package com.obdarex.core.process.db.entity;

import android.text.TextUtils;

import java.util.Comparator;

final class InitialOrderComparator implements Comparator<UserInfo>{
    public int compare(UserInfo item1, UserInfo item2) {
        return compareInitial(item1, item2);
    }

    public int compareInitial(UserInfo item1, UserInfo item2){
        int ret = 0;
        if(TextUtils.equals(item1.getInitial(), item2.getInitial())){
            ret = 0;
        }else if(TextUtils.equals(item1.getInitial(), "@") || TextUtils.equals(item2.getInitial(), "#")){
            ret = -1;
        }else if(TextUtils.equals(item1.getInitial(), "#") || TextUtils.equals(item2.getInitial(), "@")){
            ret = 1;
        }else{
            // Reached only when the initials differ and neither is "@" or "#". A null initial on
            // item1 here throws NullPointerException, so initials should be set with setInitial
            // before sorting.
            ret = item1.getInitial().compareTo(item2.getInitial());
        }
        return ret;
    }
}
