/*
 * Runnable that SessionCache.addListener starts on a new thread; under the cache's lock it sends
 * one weakly held listener a copy of the items and the reachedEnd flag, if the listener still
 * exists.
 */
package com.obdarex.withu.album;

import com.obdarex.core.process.db.entity.NewsNotice;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

class SessionNotifier implements Runnable {

	final SessionCache owner;
	final WeakReference<SessionCache.SessionListener> listenerRef;

	SessionNotifier(SessionCache owner, WeakReference<SessionCache.SessionListener> listenerRef) {
		this.owner = owner;
		this.listenerRef = listenerRef;
	}

	@Override
	public void run() {
		SessionCache.SessionListener l = listenerRef.get();
		if(l != null) {
			synchronized(owner) {
				if(l != null) {
					l.onChanged(new ArrayList<NewsNotice>(owner.items), owner.reachedEnd);
				}
			}
		}
	}
}
