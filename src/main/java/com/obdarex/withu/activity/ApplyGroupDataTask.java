/*
 * Runnable that takes a MemberGroupMap response, stores its groups-by-id map and member list on
 * the activity, and then asks the activity to refresh its UI. Other response types are ignored.
 */
package com.obdarex.withu.activity;

import com.obdarex.core.process.event.MemberGroupMap;
import com.obdarex.core.process.event.ResponseEntity;

class ApplyGroupDataTask implements Runnable {
    final ApplyGroupActivity activity;
    final ResponseEntity event;

    ApplyGroupDataTask(ApplyGroupActivity activity1, ResponseEntity event1) {
        activity = activity1;
        event = event1;
    }

    @Override
    public void run() {
        if (event instanceof MemberGroupMap) {
            MemberGroupMap response = (MemberGroupMap) event;
            activity.groupMap = response.getGroupsById();
            activity.memberList = response.getMembers();
            activity.refreshUi();
        }
    }
}
