/*
 * Orders GroupInfo by the remark text from getRemark. Groups with an empty or null remark come
 * first, then "@", then other remarks in String order, then "#". Equal remarks, or two empty ones,
 * compare as 0.
 */
package com.obdarex.core.process.db.entity;

import android.text.TextUtils;

import java.util.Comparator;

final class GroupInitialComparator implements Comparator<GroupInfo>{
    public int compare(GroupInfo item1, GroupInfo item2) {
        return compareInitial(item1, item2);
    }

    public int compareInitial(GroupInfo item1, GroupInfo item2){
        // When item1's remark is empty the result stays -1, or 0 when item2's is empty too.
        int ret = TextUtils.isEmpty(item2.getRemark()) ? 0 : -1;
        if(!TextUtils.isEmpty(item1.getRemark())){
            if(TextUtils.isEmpty(item2.getRemark())){
                ret = 1;
            }else{
                if(TextUtils.equals(item1.getRemark(), item2.getRemark())){
                    ret = 0;
                }else if(TextUtils.equals(item1.getRemark(), "@")
                        || TextUtils.equals(item2.getRemark(), "#")
                        ){
                    ret = -1;
                }else if(TextUtils.equals(item1.getRemark(), "#")
                        || TextUtils.equals(item2.getRemark(), "@")
                        ){
                    ret = 1;
                }else{
                    // Two ordinary remarks, such as "abc" and "abd", are compared by
                    // String.compareTo on UTF-16 code units. That gives a negative result here, so
                    // "abc" sorts first.
                    ret = item1.getRemark().compareTo(item2.getRemark());
                }
            }
        }

        return ret;
    }
}
