package com.obdarex.withu.activity;

import android.support.v4.util.LongSparseArray;

import com.obdarex.core.process.db.entity.GroupInfo;
import com.obdarex.core.process.db.entity.UserInfo;
import com.obdarex.withu.album.EmptyDataListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the group and its members for the schedule answers; every member is someone who can
 * answer, so the members' uids are the ids the answers are sorted from.
 */
class ScheduleDataListener extends EmptyDataListener {
    final FeedScheduleInteractActivity activity;

    ScheduleDataListener(FeedScheduleInteractActivity feedScheduleInteractActivity) {
        this.activity = feedScheduleInteractActivity;
    }

    @Override
    public void onGroupUpdated(GroupInfo group) {
        activity.ownerEntity = group;
    }

    @Override
    public void onMembersUpdated(LongSparseArray<UserInfo> photos) {
        activity.entityMap = photos;
        List<Long> ids = new ArrayList<>();
        if (photos != null) {
            for (int i = 0; i < photos.size(); i++) {
                ids.add(photos.keyAt(i));
            }
        }
        activity.allIds = ids;
        activity.filterPendingIds();
    }
}
