package com.obdarex.withu.activity.callback;

import com.obdarex.core.process.db.entity.UserInfo;

/**
 * Looks up the member shown on a feed row by uid.
 */
public interface FeedItemCallback {

    UserInfo getEntityById(long uid);
}
