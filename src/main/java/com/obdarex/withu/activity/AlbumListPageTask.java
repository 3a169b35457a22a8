/*
 * Runnable that merges one page of chat items from a server response into the album list's shared
 * items and its adapter. It acts only on a MessageWindowResponse for the conversation the activity
 * shows. A pull of type 4 fills an empty list. A type 2 page is appended only when its first item
 * matches the current last item; other pull types and pages without that overlap are ignored.
 */
package com.obdarex.withu.activity;

import com.obdarex.core.process.db.entity.ChatEntity;
import com.obdarex.core.process.event.MessageWindowResponse;
import com.obdarex.core.process.event.ResponseEntity;

import java.util.ArrayList;
import java.util.List;

class AlbumListPageTask implements Runnable {
    final AlbumListActivity activity;
    final ResponseEntity event;

    AlbumListPageTask(AlbumListActivity activity1, ResponseEntity event1) {
        activity = activity1;
        event = event1;
    }

    @Override
    public void run() {
        if (event instanceof MessageWindowResponse) {
            MessageWindowResponse response = (MessageWindowResponse) event;
            // Responses whose target type or id differs from the activity's conversation are
            // dropped.
            if (response.getToType() != activity.toType || response.getToId() != activity.toId) {
                return;
            }
            List<ChatEntity> items = response.getItems();
            if (items == null || items.size() == 0) {
                return;
            }
            // The list is copied so that removing the overlapping item below does not change the
            // response's own list.
            items = new ArrayList<>(items);
            int type = response.getPullType();
            if (activity.items == null || activity.items.size() == 0) {
                if (type == 4) {
                    activity.items.addAll(items);
                    activity.adapter.setItems(items);
                }
            } else if (type == 2 && items.get(0).getId()
                    == activity.items.get(activity.items.size() - 1).getId()) {
                // the new page starts with the last item already shown
                if (items.size() == 1) {
                    // A page that holds only the overlapping item brings nothing new, so the
                    // refresh ends and both auto and pull loading are turned off.
                    activity.finishRefresh();
                    activity.listView.setAutoLoadEnable(false);
                    activity.listView.setPullLoadEnable(false);
                } else {
                    // Example: the shown ids end with 17 and the page is 17, 16, 15; dropping 17
                    // appends 16 and 15.
                    items.remove(0);
                    activity.items.addAll(items);
                    activity.adapter.setItems(activity.items);
                }
            }
        }
    }
}
