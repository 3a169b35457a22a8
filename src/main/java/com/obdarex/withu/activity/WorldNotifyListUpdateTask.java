/*
 * Runnable that replaces the notification list with new items. It then shows either the empty view
 * or the list, and closes the loading dialog in both cases.
 */
package com.obdarex.withu.activity;

import android.view.View;

import java.util.List;

class WorldNotifyListUpdateTask implements Runnable {
    final WorldNotifyListActivity activity;
    final List items;

    WorldNotifyListUpdateTask(WorldNotifyListActivity activity1, List items1) {
        activity = activity1;
        items = items1;
    }

    @Override
    public void run() {
        // Clearing first makes this a full replacement rather than an append.
        activity.notifyList.clear();
        activity.notifyList.addAll(items);
        // When there are no items, the recycler view is hidden and the adapter is not given the
        // empty list.
        if (activity.notifyList == null || activity.notifyList.size() <= 0) {
            activity.emptyView.setVisibility(View.VISIBLE);
            activity.recyclerView.setVisibility(View.GONE);
        } else {
            activity.emptyView.setVisibility(View.GONE);
            activity.recyclerView.setVisibility(View.VISIBLE);
            activity.adapter.setItems(activity.notifyList);
        }
        activity.dismissLoadingDialog();
    }
}
