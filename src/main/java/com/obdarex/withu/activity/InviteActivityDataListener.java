/*
 * Receives group and member updates for the invite screen and forwards each to a small updater run
 * on the UI thread. The updaters store the group, or the current user, on the activity for later
 * use when an invite is shared.
 */
package com.obdarex.withu.activity;

import android.support.v4.util.LongSparseArray;

import com.obdarex.core.process.db.entity.GroupInfo;
import com.obdarex.core.process.db.entity.UserInfo;
import com.obdarex.withu.album.EmptyDataListener;

/**
 * DataListener for InviteActivity group/user updates.
 * Posts InviteActivityGroupUpdater or InviteActivityUserUpdater to UI thread.
 */
class InviteActivityDataListener extends EmptyDataListener {

    final InviteActivity activity;

    InviteActivityDataListener(InviteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGroupUpdated(GroupInfo groupInfo) {
        activity.runOnUiThread(new InviteActivityGroupUpdater(this, groupInfo));
    }

    @Override
    public void onMembersUpdated(LongSparseArray<UserInfo> userInfos) {
        activity.runOnUiThread(new InviteActivityUserUpdater(this, userInfos));
    }

    @Override
    public boolean includeHidden() {
        return false;
    }
}
