/*
 * Delivers one RelationListCache snapshot to a single weakly held listener on a separate thread;
 * nothing is sent if the listener has been collected.
 */
package com.obdarex.withu.album;

import com.obdarex.core.process.db.entity.GroupItem;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class ListNotifier implements Runnable {
    final RelationListCache owner;
    final WeakReference listenerRef;

    ListNotifier(RelationListCache owner, WeakReference listenerRef) {
        this.owner = owner;
        this.listenerRef = listenerRef;
    }

    @Override
    public void run() {
        RelationListCache.Listener listener = (RelationListCache.Listener) listenerRef.get();
        if (listener != null) {
            // Holding the owner's monitor keeps the three lists from changing while they are
            // merged. Joined and recommended groups are combined and sorted by
            // GroupItem.updateTimeOrder, and relations are passed as a copy or as null.
            synchronized (owner) {
                List<GroupItem> list = new ArrayList<>();
                if (owner.joinedGroups != null) {
                    list.addAll(owner.joinedGroups);
                }
                if (owner.recommendedGroups != null) {
                    list.addAll(owner.recommendedGroups);
                }
                Collections.sort(list, GroupItem.updateTimeOrder);
                if (list != null && listener != null) {
                    listener.onDataChanged(list, owner.relations == null ? null : new ArrayList<>(owner.relations));
                }
            }
        }
    }
}
