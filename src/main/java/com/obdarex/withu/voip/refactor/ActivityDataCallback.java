/*
 * Receives group and member updates and stores them on the call activity's shared fields. It then
 * posts a refresh of peer info and call state to the UI thread, for whichever fragment is shown
 * when that runs.
 */
package com.obdarex.withu.voip.refactor;

import android.support.v4.util.LongSparseArray;

import com.obdarex.core.process.db.entity.GroupInfo;
import com.obdarex.core.process.db.entity.UserInfo;
import com.obdarex.withu.album.EmptyDataListener;

class ActivityDataCallback extends EmptyDataListener {

    final MVoipActicity activity;
    ActivityDataCallback(MVoipActicity acticity) {
        this.activity = acticity;
    }

    @Override
    public void onGroupUpdated(GroupInfo entity) {
        // The field is written on the calling thread before the post, so the refresh that runs
        // later reads the new group.
        activity.groupEntity = entity;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (activity.fragment != null) {
                    activity.fragment.refreshPeerInfo();
                    activity.fragment.refreshCallState();
                }
            }
        });
    }

    @Override
    public void onMembersUpdated(LongSparseArray<UserInfo> entities) {
        activity.userEntities = entities;
        // LongSparseArray.get returns null when userId is not among the members, which leaves
        // userEntity null.
        activity.userEntity = activity.userEntities.get(activity.userId);

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (activity.fragment != null) {
                    activity.fragment.refreshPeerInfo();
                    activity.fragment.refreshCallState();
                }
            }
        });
    }

}
