/*
 * Resolves a user id to the UserInfo the implementer provides.
 */
package com.obdarex.withu.activity.callback;

import com.obdarex.core.process.db.entity.UserInfo;

public interface UserLookup {

    UserInfo findUser(long uid);
}
