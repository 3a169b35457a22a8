package com.obdarex.withu.album;

import java.lang.ref.WeakReference;

/**
 * Sends the current groups to one newly added listener, or nothing if that listener was already
 * collected.
 */
class GroupCacheNotifier implements Runnable {

    final GroupCache owner;
    final WeakReference listenerRef;

    GroupCacheNotifier(GroupCache owner, WeakReference listenerRef) {
        this.owner = owner;
        this.listenerRef = listenerRef;
    }

    @Override
    public void run() {
        GroupCache.GroupCacheListener l = (GroupCache.GroupCacheListener) listenerRef.get();
        if (l != null) {
            synchronized (owner) {
                if (l != null) {
                    l.onGroupsChanged(owner.groups);
                }
            }
        }
    }
}
