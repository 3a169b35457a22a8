/*
 * Runnable that SingleEntityCache.addListener starts on a new thread; under the cache's lock it
 * passes the cached entity to one weakly held listener, if both still exist.
 */
package com.obdarex.withu.album;

import java.lang.ref.WeakReference;

class EntityNotifier implements Runnable {

	final SingleEntityCache owner;
	final WeakReference<SingleEntityCache.EntityListener> listenerRef;

	EntityNotifier(SingleEntityCache owner, WeakReference<SingleEntityCache.EntityListener> listenerRef) {
		this.owner = owner;
		this.listenerRef = listenerRef;
	}

	@Override
	public void run() {
		SingleEntityCache.EntityListener l = listenerRef.get();
		if(l != null) {
			synchronized(owner) {
				if(owner.entity != null) {
					l.onChanged(owner.entity);
				}
			}
		}
	}
}
