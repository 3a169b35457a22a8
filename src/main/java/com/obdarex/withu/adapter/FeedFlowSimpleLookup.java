/*
 * User provider for FeedFlowSimpleAdapter's item layouts; findUser ignores the uid and returns a
 * new UserInfo on every call.
 */
package com.obdarex.withu.adapter;

import com.obdarex.core.process.db.entity.UserInfo;
import com.obdarex.withu.activity.callback.UserLookup;

class FeedFlowSimpleLookup implements UserLookup {
    final FeedFlowSimpleAdapter owner;

    FeedFlowSimpleLookup(FeedFlowSimpleAdapter ref) {
        owner = ref;
    }

    @Override
    public UserInfo findUser(long uid) {
        return new UserInfo();
    }
}
