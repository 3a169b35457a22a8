package com.obdarex.withu.activity;

import android.view.View;

import com.obdarex.withu.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs on the UI thread with the merged notice list: shows the empty message in place of an empty
 * list, otherwise hands a copy of the list to the adapter.
 */
class GroupNoticListUpdateTask implements Runnable {
    final GroupNoticActivity activity;
    final List notices;

    GroupNoticListUpdateTask(GroupNoticActivity groupNoticActivity, List notices) {
        this.activity = groupNoticActivity;
        this.notices = notices;
    }

    @Override
    public void run() {
        if (notices == null || notices.isEmpty()) {
            activity.emptyLayout.show(activity.getString(R.string.group_notify_empty));
            activity.listView.setVisibility(View.GONE);
        } else {
            activity.emptyLayout.hide();
            activity.listView.setVisibility(View.VISIBLE);
            activity.adapter.setData(activity, new ArrayList(notices));
        }
    }
}
