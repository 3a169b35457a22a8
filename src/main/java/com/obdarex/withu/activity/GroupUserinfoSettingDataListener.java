/*
 * Listens for member updates and passes each member map to an avatar updater that runs on the UI
 * thread, because that updater changes views. It does not override group updates and reports that
 * hidden entries are not wanted.
 */
package com.obdarex.withu.activity;

import android.support.v4.util.LongSparseArray;

import com.obdarex.core.process.db.entity.UserInfo;
import com.obdarex.withu.album.EmptyDataListener;

/**
 * DataListener for GroupUserinfoSettingActivity avatar updates.
 * Posts GroupUserinfoSettingAvatarUpdater to UI thread.
 */
class GroupUserinfoSettingDataListener extends EmptyDataListener {

    final GroupUserinfoSettingActivity activity;

    GroupUserinfoSettingDataListener(GroupUserinfoSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMembersUpdated(LongSparseArray<UserInfo> userInfos) {
        activity.runOnUiThread(new GroupUserinfoSettingAvatarUpdater(this, userInfos));
    }

    @Override
    public boolean includeHidden() {
        return false;
    }
}
