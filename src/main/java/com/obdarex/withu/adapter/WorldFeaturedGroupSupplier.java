package com.obdarex.withu.adapter;

import com.obdarex.core.process.db.entity.GroupInfo;
import com.obdarex.withu.activity.callback.ItemSupplier;

/**
 * ItemSupplier that returns a new GroupInfo on every call.
 */
class WorldFeaturedGroupSupplier implements ItemSupplier {
    final WorldFeaturedAdapter owner;

    WorldFeaturedGroupSupplier(WorldFeaturedAdapter ref) {
        owner = ref;
    }

    @Override
    public GroupInfo getGroupInfo() {
        return new GroupInfo();
    }
}
