/*
 * Data listener for the member info dialog. It posts every group and member update through the
 * fragment's runOnUiThread without the null checks the other group callbacks make. It also returns
 * true from includeHidden, where those callbacks return false.
 */
package com.obdarex.withu.fragment;

import android.support.v4.util.LongSparseArray;

import com.obdarex.core.process.db.entity.GroupInfo;
import com.obdarex.core.process.db.entity.UserInfo;
import com.obdarex.withu.album.EmptyDataListener;

class GroupUserInfoCallback extends EmptyDataListener {

    final GroupUserInfoDialogFragment fragment;

    GroupUserInfoCallback(GroupUserInfoDialogFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public void onGroupUpdated(GroupInfo group) {
        fragment.runOnUiThread(new GroupUserInfoEntityRunnable(this, group));
    }

    @Override
    public void onMembersUpdated(LongSparseArray<UserInfo> photos) {
        fragment.runOnUiThread(new GroupUserInfoMemberRunnable(this, photos));
    }

    @Override
    public boolean includeHidden() {
        return true;
    }
}
