package com.obdarex.withu.album;

import java.lang.ref.WeakReference;

/**
 * Sends current counts to a new listener only once counts and read ids both exist; the editable
 * flag is not sent.
 */
class WorldNotifyDispatcher implements Runnable {

    final WorldNotifyCache owner;
    final WeakReference listenerRef;

    WorldNotifyDispatcher(WorldNotifyCache owner, WeakReference listenerRef) {
        this.owner = owner;
        this.listenerRef = listenerRef;
    }

    @Override
    public void run() {
        WorldNotifyCache.WorldNotifyListener l = (WorldNotifyCache.WorldNotifyListener) listenerRef.get();
        if (l != null) {
            synchronized (owner) {
                if (owner.notifyCounts != null && owner.readIds != null) {
                    if (l != null) {
                        l.onCountsChanged(owner.notifyCounts, owner.latestIds, owner.readIds);
                    }
                }
            }
        }
    }
}
