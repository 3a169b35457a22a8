/*
 * Group info provider for FeedFlowSimpleAdapter's item layouts; it returns a new, empty GroupInfo
 * on every call.
 */
package com.obdarex.withu.adapter;

import com.obdarex.core.process.db.entity.GroupInfo;
import com.obdarex.withu.activity.callback.ItemSupplier;

class FeedFlowSimpleCallback implements ItemSupplier {
    final FeedFlowSimpleAdapter owner;

    FeedFlowSimpleCallback(FeedFlowSimpleAdapter ref) {
        owner = ref;
    }

    @Override
    public GroupInfo getGroupInfo() {
        return new GroupInfo();
    }
}
