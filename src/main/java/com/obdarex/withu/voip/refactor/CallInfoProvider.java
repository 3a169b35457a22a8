/*
 * Exposes the group, user and peer contact of the current call; wait fragments receive one when
 * created.
 */
package com.obdarex.withu.voip.refactor;

import com.obdarex.core.process.db.entity.Contact;
import com.obdarex.core.process.db.entity.GroupInfo;
import com.obdarex.core.process.db.entity.UserInfo;

public interface CallInfoProvider {
    GroupInfo getGroup();
    UserInfo getUserInfo();

    Contact getCallContact();
}
