/*
 * Data listener for the appoint-master screen that forwards group and member updates to the UI
 * thread as GroupMasterEntityUpdateRunnable and GroupMasterMemberUpdateRunnable.
 */
package com.obdarex.withu.fragment;

import android.support.v4.util.LongSparseArray;

import com.obdarex.core.process.db.entity.GroupInfo;
import com.obdarex.core.process.db.entity.UserInfo;
import com.obdarex.withu.album.EmptyDataListener;

class GroupMasterAppointCallback extends EmptyDataListener {

    final GroupMasterAppointFragment fragment;

    GroupMasterAppointCallback(GroupMasterAppointFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGroupUpdated(GroupInfo group) {
        // Null data, or a fragment whose activity is already null, is dropped instead of posted.
        if (group != null && fragment.activity != null) {
            fragment.activity.runOnUiThread(new GroupMasterEntityUpdateRunnable(this, group));
        }
    }

    @Override
    public void onMembersUpdated(LongSparseArray<UserInfo> photos) {
        if (photos != null && fragment.activity != null) {
            fragment.activity.runOnUiThread(new GroupMasterMemberUpdateRunnable(this, photos));
        }
    }


    /**
     * Returns false, as GroupMemberListCallback does, while GroupUserInfoCallback returns true.
     */
    @Override
    public boolean includeHidden() {
        return false;
    }
}
