/*
 * Gives callers the GroupInfo that the implementer currently holds.
 */
package com.obdarex.withu.activity.callback;

import com.obdarex.core.process.db.entity.GroupInfo;

public interface ItemSupplier {

    GroupInfo getGroupInfo();
}
