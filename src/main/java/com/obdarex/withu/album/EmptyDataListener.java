/*
 * Does nothing as a GroupDataCache.Listener. It asks for no hidden entries by returning false and
 * ignores group and member updates, so a subclass can override only the callbacks it needs.
 */
package com.obdarex.withu.album;

import android.support.v4.util.LongSparseArray;

import com.obdarex.core.process.db.entity.GroupInfo;
import com.obdarex.core.process.db.entity.UserInfo;

public class EmptyDataListener implements GroupDataCache.Listener {

    @Override
    public boolean includeHidden() {
        return false;
    }

    @Override
    public void onGroupUpdated(GroupInfo groupInfo) {
    }

    @Override
    public void onMembersUpdated(LongSparseArray<UserInfo> array) {
    }
}
