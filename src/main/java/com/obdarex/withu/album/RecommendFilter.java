/*
 * Narrows a mixed list of recommendation results to the category entries that are shown, and tags
 * each kept entry with a result code that marks its row type.
 */
package com.obdarex.withu.album;

import com.obdarex.core.process.db.entity.GroupCategory;
import com.obdarex.core.process.db.entity.LiveListResult;
import com.obdarex.core.process.db.entity.BaseResult;

import java.util.ArrayList;
import java.util.List;

public class RecommendFilter {

    /**
     * Returns a new list holding only GroupCategory entries of type 1, 2 or 3, given the row type
     * -41, -42 or -43 as their result code. Null or empty input gives an empty list.
     */
    public static List<BaseResult> filterItems(List<BaseResult> items) {
        List<BaseResult> result = new ArrayList<BaseResult>();
        if (items != null && !items.isEmpty()) {
            for (Object object : items) {
                if (object instanceof GroupCategory) {
                    GroupCategory category = (GroupCategory)object;
                    // The result code is set before the groups check, so a type 2 or 3 entry with
                    // no groups is dropped but still carries its new code; type 1 is kept even
                    // without groups.
                    switch (category.getType()) {
                        case 1:
                            category.setResultCode(-41);
                            result.add(category);
                            break;
                        case 2:
                            category.setResultCode(-42);
                            if (category.getGroups() != null && !category.getGroups().isEmpty()) {
                                result.add(category);
                            }
                            break;
                        case 3:
                            category.setResultCode(-43);
                            if (category.getGroups() != null && !category.getGroups().isEmpty()) {
                                result.add(category);
                            }
                            break;
                        // Other category types are left out, as is every entry that is not a
                        // GroupCategory.
                        default:
                            break;
                    }
                } else if (object instanceof LiveListResult) {
                    // not included in the result
                }
            }
        }
        return result;
    }

}
