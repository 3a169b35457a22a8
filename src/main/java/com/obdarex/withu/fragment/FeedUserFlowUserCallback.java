/*
 * Receives member data for the user-flow fragment, stores the member map and the entry for the
 * fragment's uid, and posts two tasks to the UI thread: a title update and a loader start.
 */
package com.obdarex.withu.fragment;

import android.support.v4.util.LongSparseArray;
import android.text.TextUtils;

import com.obdarex.core.process.db.entity.GroupInfo;
import com.obdarex.core.process.db.entity.UserInfo;
import com.obdarex.withu.R;
import com.obdarex.withu.album.EmptyDataListener;
import com.obdarex.withu.util.AppUtils;

class FeedUserFlowUserCallback extends EmptyDataListener {
    final FeedUserFlowFragment fragment;

    FeedUserFlowUserCallback(final FeedUserFlowFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean includeHidden() {
        // Returns false here, while FeedLiveChestUserCallback returns true.
        return false;
    }

    @Override
    public void onMembersUpdated(final LongSparseArray<UserInfo> users) {
        fragment.users = users;
        // flowUser is null when uid is not in the array.
        fragment.flowUser = users.get(fragment.uid);
        // The title is set only while it is blank or still shows the unknown-user text, so a name
        // that is already shown is not replaced.
        if ((TextUtils.isEmpty(fragment.titleView.getText().toString())) ||
                (TextUtils.equals(fragment.titleView.getText().toString(),
                        AppUtils.getStringRes(R.string.status_history_user_unknow)))) {
            fragment.activity.runOnUiThread(new FeedUserFlowNameTask(this));
        }

        // Posted after the title task, so the UI thread sets the name before loading starts.
        fragment.activity.runOnUiThread(new FeedLoaderStarter(this));
    }

    @Override
    public void onGroupUpdated(final GroupInfo group) {
        // Stored as groupInfo, which FeedUserFlowNameTask passes to getDisplayName.
        fragment.groupInfo = group;
    }
}
