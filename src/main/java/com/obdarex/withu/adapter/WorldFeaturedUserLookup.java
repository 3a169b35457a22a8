package com.obdarex.withu.adapter;

import com.obdarex.core.process.db.entity.UserInfo;
import com.obdarex.withu.activity.callback.PhotoLoader;

/**
 * PhotoLoader that ignores uid and returns a new UserInfo each call.
 */
class WorldFeaturedUserLookup implements PhotoLoader {
    final WorldFeaturedAdapter owner;

    WorldFeaturedUserLookup(WorldFeaturedAdapter ref) {
        owner = ref;
    }

    @Override
    public UserInfo findUser(long uid) {
        return new UserInfo();
    }
}
