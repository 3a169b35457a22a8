/*
 * Receives group and member updates from an EmptyDataListener source and stores them straight into
 * the calendar activity's fields. Nothing is redrawn here; the rows read these fields when they
 * draw.
 */
package com.obdarex.withu.activity;

import android.support.v4.util.LongSparseArray;

import com.obdarex.core.process.db.entity.GroupInfo;
import com.obdarex.core.process.db.entity.UserInfo;
import com.obdarex.withu.album.EmptyDataListener;

/**
 * Keeps the group and its members for the calendar's rows.
 */
class CalendarDataListener extends EmptyDataListener {
    final FeedCalendarActivity activity;

    CalendarDataListener(FeedCalendarActivity feedCalendarActivity) {
        this.activity = feedCalendarActivity;
    }

    @Override
    public void onGroupUpdated(GroupInfo group) {
        activity.ownerEntity = group;
    }

    @Override
    public void onMembersUpdated(LongSparseArray<UserInfo> photos) {
        // The map is stored by reference and replaces any earlier one rather than merging with it.
        activity.entityMap = photos;
    }
}
