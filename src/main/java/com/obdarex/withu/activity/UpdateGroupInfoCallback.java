/*
 * Receives group updates for UpdateGroupInfoActivity. It copies the group, its name and its
 * description into the activity's fields on the calling thread, then posts
 * UpdateGroupInfoUiRunnable to draw them on the UI thread.
 */
package com.obdarex.withu.activity;

import com.obdarex.core.process.db.entity.GroupInfo;
import com.obdarex.withu.album.EmptyDataListener;

class UpdateGroupInfoCallback extends EmptyDataListener {

    final UpdateGroupInfoActivity activity;

    UpdateGroupInfoCallback(UpdateGroupInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGroupUpdated(GroupInfo groupInfo) {

        //切到UI线程
        if (null != groupInfo) {
            activity.groupEntity = groupInfo;
            activity.groupName = groupInfo.getName();
            activity.groupProfile = groupInfo.getDescription();

            activity.runOnUiThread(new UpdateGroupInfoUiRunnable(this, groupInfo));
        }


    }
}
