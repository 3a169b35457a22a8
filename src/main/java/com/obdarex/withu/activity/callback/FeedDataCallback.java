package com.obdarex.withu.activity.callback;

import com.obdarex.core.process.db.entity.GroupInfo;

/**
 * Gives the group whose feed rows are shown.
 */
public interface FeedDataCallback {

    GroupInfo getOwnerEntity();
}
