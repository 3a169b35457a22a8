package com.obdarex.withu.adapter;

import com.obdarex.core.process.db.entity.UserInfo;
import com.obdarex.withu.activity.callback.PhotoLoader;

class FeedFlowSimpleLookup implements PhotoLoader {
    final FeedFlowSimpleAdapter owner;

    FeedFlowSimpleLookup(FeedFlowSimpleAdapter ref) {
        owner = ref;
    }

    @Override
    public UserInfo findUser(long uid) {
        return new UserInfo();
    }
}
