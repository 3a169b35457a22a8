/*
 * Loads two contacts by id and calls listeners once both are known. The constructor registers for
 * process events and requests both users through ContactSyncManager. onProcessEvent fills first
 * and second from each successful UserMapResponse that holds their ids, then calls every
 * registered DualEntityListener. Listeners are held weakly, so a caller must keep its own
 * reference. A listener added after both contacts have arrived is called back at once on the
 * caller's thread. unregister drops all listeners and stops event delivery.
 */
package com.obdarex.withu.album;

import android.support.v4.util.LongSparseArray;

import com.obdarex.core.process.ProcessManager;
import com.obdarex.core.process.command.ContactSyncManager;
import com.obdarex.core.process.db.entity.Contact;
import com.obdarex.core.process.event.UserMapResponse;
import com.obdarex.core.process.event.ResponseEntity;
import com.obdarex.core.process.listener.ProcessListener;

import java.util.HashSet;
import java.util.Map;
import java.util.WeakHashMap;

public class DualEntityLoader implements ProcessListener {

	/**
	 * user, user, or user, friend
	 *
	 */
	public interface DualEntityListener {

		void onLoaded(Contact first, Contact second);
	}

	private long firstId;
	private long secondId;
	private Contact first;
	private Contact second;
	/**
	 * Keyed weakly, so a listener with no other strong reference can be collected and then gets no
	 * callbacks.
	 */
	private Map<DualEntityListener, Integer> listeners = new WeakHashMap<DualEntityListener, Integer>();

	public DualEntityLoader(long firstId, long secondId) {
		this.firstId = firstId;
		this.secondId = secondId;
		register();
	}

	/**
	 * 增加监听
	 * @param listener
	 */
	public synchronized void addListener(DualEntityListener listener) {
		if(listener != null) {
			listeners.put(listener, 0);
			// Replays the loaded pair at once when both contacts are already set, so a late
			// listener does not wait for another response.
			if(first != null && second != null) {
				listener.onLoaded(first, second);
			}
		}
	}

	/**
	 * 取消监听
	 * @param listener
	 */
	public synchronized void removeListener(DualEntityListener listener) {
		if(listener != null) {
			listeners.remove(listener);
		}
	}

	public long getFirstId() {
		return firstId;
	}

	public long getSecondId() {
		return secondId;
	}

	/**
	 * 删除监听器
	 */
	synchronized void unregister() {
		listeners.clear();
		ProcessManager.getInstance().removeListener(8193, this);
	}

	/**
	 * 回调好友信息
	 */
	private synchronized void notifyListeners() {
		if(first != null && second != null) {
			// Loops over a snapshot of the keys, so a listener that adds or removes listeners from
			// its callback does not disturb the loop.
			HashSet<DualEntityListener> set = new HashSet<DualEntityListener>(listeners.keySet());
			for (DualEntityListener l : set) {
				if(l != null) {
					l.onLoaded(first, second);
				}
			}
		}
	}

	/**
	 * 注册好友刷新事件
	 */
	private void register() {
		ProcessManager.getInstance().addListener(8193, this);
		// Both requests go out even when the ids are equal; the answers are matched by id in
		// onProcessEvent.
		ContactSyncManager.requestUser(firstId);
		ContactSyncManager.requestUser(secondId);
	}

	/**
	 * 响应事件
	 *
	 * @param response
	 */
	@Override
	public synchronized void onProcessEvent(final ResponseEntity response) {
		if (response instanceof UserMapResponse) {
			// A non-zero result code leaves the stored contacts unchanged.
			if (response.getResultCode() == 0) {
				UserMapResponse res = (UserMapResponse) response;
				LongSparseArray<Contact> map = res.getUserMap();
				if(map == null || map.size() == 0) {
					return;
				}
				for(int i = 0; i < map.size(); i ++) {
					final long id = map.keyAt(i);
					// When both ids are equal, one entry fills both slots: firstId 7 and secondId
					// 7 with map {7: c} give first == second == c.
					if(firstId == id && secondId == id) {
						first = map.valueAt(i);
						second = first;
						continue;
					}
					if(firstId == id) {
						first = map.valueAt(i);
						continue;
					}
					if(secondId == id) {
						second = map.valueAt(i);
						continue;
					}
				}
				// Fires on every successful response once both are set, even when the map held
				// only other ids, so listeners may get the same pair repeatedly.
				if (first != null && second != null) {
					notifyListeners();
				}
			}
		}
	}
}
