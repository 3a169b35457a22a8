/*
 * Runnable that builds the sorted role list from the activity's members once both the member list
 * and the group map are set. If either is missing, it registers the activity's listener with
 * SingleEntityCache instead.
 */
package com.obdarex.withu.activity;

import android.text.TextUtils;

import com.obdarex.core.process.db.entity.UserInfo;
import com.obdarex.withu.adapter.GroupRoleAdapter.GroupRoleItem;
import com.obdarex.withu.album.SingleEntityCache;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

class ApplyGroupMembersTask implements Runnable {
    final ApplyGroupActivity activity;

    ApplyGroupMembersTask(final ApplyGroupActivity activity1) {
        activity = activity1;
    }

    @Override
    public void run() {
        if (activity.memberList != null && activity.groupMap != null) {
            Set<GroupRoleItem> roleList = new HashSet<>();
            // Members with a zero uid, an empty avatar or an empty name are skipped, and the set
            // drops any entries that GroupRoleItem treats as equal.
            for (int count = activity.memberList.size() - 1; count >= 0; count--) {
                UserInfo member = activity.memberList.get(count);
                if (member.getUid() != 0L && !TextUtils.isEmpty(member.getAvatar()) && !TextUtils.isEmpty(member.getName())) {
                    roleList.add(new GroupRoleItem(member.getAvatar(), member.getName(), member.getUid()));
                }
            }

            // Copying the set to a list and sorting it by GroupRoleItem's natural order gives a
            // fixed order, which a HashSet lacks.
            List<GroupRoleItem> roleItems = new ArrayList<>(roleList);
            Collections.sort(roleItems);
            activity.roleAdapter.setData(roleItems, activity.groupMap);
            // The member list is cleared once its entries have been handed to the adapter.
            activity.memberList.clear();
        } else {
            SingleEntityCache.getInstance().addListener(activity.eventListener);
        }
    }
}
