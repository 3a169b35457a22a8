package com.obdarex.withu.activity;

import android.support.v4.util.LongSparseArray;

import com.obdarex.core.process.db.entity.GroupInfo;
import com.obdarex.core.process.db.entity.UserInfo;
import com.obdarex.withu.album.EmptyDataListener;

class ChatListDataListener extends EmptyDataListener {

    final ChatListActivity activity;

    ChatListDataListener(ChatListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGroupUpdated(GroupInfo group) {
        // sessionInfo is set on the calling thread before the UI task is posted.
        // ChatListUsersUpdateTask reads it for display names.
        activity.sessionInfo = group;
        activity.runOnUiThread(new ChatListGroupUpdateTask(this, group));
    }

    @Override
    public void onMembersUpdated(LongSparseArray<UserInfo> usersArray) {
        // The title work for the user list runs on the UI thread.
        activity.runOnUiThread(new ChatListUsersUpdateTask(this, usersArray));
    }

    @Override
    public boolean includeHidden() {
        // Returns true so hidden entries are included in what this listener receives.
        return true;
    }
}
