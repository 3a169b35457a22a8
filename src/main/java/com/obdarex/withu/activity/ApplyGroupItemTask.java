/*
 * Runnable that replaces the role adapter's data with a single row, built from one changed
 * contact's avatar, name and role.
 */
package com.obdarex.withu.activity;

import android.support.v4.util.LongSparseArray;

import com.obdarex.core.process.db.entity.Contact;
import com.obdarex.core.process.db.entity.GroupInfo;
import com.obdarex.withu.adapter.GroupRoleAdapter.GroupRoleItem;

import java.util.ArrayList;
import java.util.List;

class ApplyGroupItemTask implements Runnable {
    final ApplyGroupUpdateCallback callback;
    final Contact item;

    ApplyGroupItemTask(ApplyGroupUpdateCallback callback1, Contact item1) {
        callback = callback1;
        item = item1;
    }

    @Override
    public void run() {
        List<GroupRoleItem> roleItems = new ArrayList<>();
        roleItems.add(new GroupRoleItem(item.getAvatar(), item.getName(), item.getRole()));
        // A fresh, empty LongSparseArray is passed here instead of the activity's groupMap.
        callback.activity.roleAdapter.setData(roleItems, new LongSparseArray<GroupInfo>());
    }
}
