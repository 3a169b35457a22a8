/*
 * Runnable that gives one weakly held NotificationCache listener a copy of the owner's items, if
 * the listener still exists; the copy is taken under the owner's lock.
 */
package com.obdarex.withu.album;

import com.obdarex.core.process.db.entity.ChatItem;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

class NotificationNotifier implements Runnable {

	final NotificationCache owner;
	final WeakReference<NotificationCache.NotificationListener> listenerRef;

	NotificationNotifier(NotificationCache owner, WeakReference<NotificationCache.NotificationListener> listenerRef) {
		this.owner = owner;
		this.listenerRef = listenerRef;
	}

	@Override
	public void run() {
		NotificationCache.NotificationListener l = listenerRef.get();
		if(l != null) {
			synchronized(owner) {
				if(l != null) {
					l.onChanged(new ArrayList<ChatItem>(owner.items));
				}
			}
		}
	}
}
