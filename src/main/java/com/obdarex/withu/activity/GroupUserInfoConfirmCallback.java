/*
 * Group data listener for GroupUserInfoConfirmActivity. Each group or member update is wrapped in
 * a task and passed to runOnUiThread, so the views are only changed on the main thread.
 */
package com.obdarex.withu.activity;

import android.support.v4.util.LongSparseArray;

import com.obdarex.core.process.db.entity.GroupInfo;
import com.obdarex.core.process.db.entity.UserInfo;
import com.obdarex.withu.album.EmptyDataListener;

class GroupUserInfoConfirmCallback extends EmptyDataListener {
    final GroupUserInfoConfirmActivity activity;


    GroupUserInfoConfirmCallback(GroupUserInfoConfirmActivity groupUserInfoConfirmActivity) {
        this.activity = groupUserInfoConfirmActivity;
    }


    @Override
    public boolean includeHidden() {
        return false;
    }


    @Override
    public void onGroupUpdated(GroupInfo groupInfo) {
        this.activity.runOnUiThread(new UserNameUpdateTask(this, groupInfo));
    }


    @Override
    public void onMembersUpdated(LongSparseArray<UserInfo> longSparseArray) {
        this.activity.runOnUiThread(new UserInfoUpdateTask(this, longSparseArray));
    }
}
