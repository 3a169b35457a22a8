/*
 * Sends one listener a snapshot of a GroupDataCache on a separate thread: the latest group if
 * there is one, then a member map built for that listener. The listener is held weakly, so if it
 * has been collected before the thread runs, nothing is sent.
 */
package com.obdarex.withu.album;

import android.support.v4.util.LongSparseArray;

import com.obdarex.core.process.db.entity.UserInfo;

import java.lang.ref.WeakReference;

class CacheNotifier implements Runnable {
    final GroupDataCache cache;
    final WeakReference listenerRef;

    CacheNotifier(GroupDataCache cache, WeakReference listenerRef) {
        this.cache = cache;
        this.listenerRef = listenerRef;
    }

    @Override
    public void run() {
        GroupDataCache.Listener listener = (GroupDataCache.Listener) listenerRef.get();
        if (listener != null) {
            // Holding the cache's monitor keeps members and latestGroup from changing mid-copy; an
            // empty cache sends no member update.
            synchronized (cache) {
                if (cache.latestGroup != null) {
                    listener.onGroupUpdated(cache.latestGroup);
                }
                if (cache.members.size() > 0) {
                    LongSparseArray<UserInfo> data = new LongSparseArray<>();
                    for (int i=0;i<cache.members.size();i++) {
                        UserInfo member = cache.members.valueAt(i);
                        // Members with status 2 are left out unless the listener's includeHidden
                        // returns true, the same filter the cache's own notifications use.
                        if (listener.includeHidden()) {
                            data.put(cache.members.keyAt(i), member);
                        } else if (member.getStatus() != 2) {
                            data.put(cache.members.keyAt(i), member);
                        }
                    }
                    listener.onMembersUpdated(data);
                }
            }
        }
    }
}
