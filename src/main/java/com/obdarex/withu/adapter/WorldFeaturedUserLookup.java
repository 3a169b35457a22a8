package com.obdarex.withu.adapter;

import com.obdarex.core.process.db.entity.UserInfo;
import com.obdarex.withu.activity.callback.UserLookup;

/**
 * UserLookup that ignores uid and returns a new UserInfo each call.
 */
class WorldFeaturedUserLookup implements UserLookup {
    final WorldFeaturedAdapter owner;

    WorldFeaturedUserLookup(WorldFeaturedAdapter ref) {
        owner = ref;
    }

    @Override
    public UserInfo findUser(long uid) {
        return new UserInfo();
    }
}
