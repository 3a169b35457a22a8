/*
 * Lazily created singleton that holds the logged-in user's Contact. Creation registers for process
 * events and requests the user's own record. Each successful UserMapResponse containing that uid
 * replaces entity and calls every weakly held EntityListener. addListener also starts an
 * EntityNotifier thread, so a new listener receives the current entity once this object's lock is
 * free.
 */
package com.obdarex.withu.album;

import com.obdarex.core.login.provider.LoginUserManager;
import com.obdarex.core.process.ProcessManager;
import com.obdarex.core.process.command.ContactSyncManager;
import com.obdarex.core.process.db.entity.Contact;
import com.obdarex.core.process.event.UserMapResponse;
import com.obdarex.core.process.event.ResponseEntity;
import com.obdarex.core.process.listener.ProcessListener;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

public class SingleEntityCache implements ProcessListener {

	private static SingleEntityCache instance = null;
	/**
	 * Package-private so that EntityNotifier can read it under this object's lock.
	 */
	Contact entity;
	private Map<EntityListener, Boolean> listeners = new WeakHashMap<EntityListener, Boolean>();

	/**
	 * 联系人监听
	 * 
	 * 
	 */
	public interface EntityListener {

		/**
		 * 更新
		 * 
		 * @param entity
		 */
		void onChanged(Contact entity);
	}

	private SingleEntityCache() {
		ProcessManager.getInstance().addListener(8193, this);
		// 同步自己
		ContactSyncManager.requestUser(LoginUserManager.getInstance().getUid());
	}

	/**
	 * @return 单例
	 */
	public static SingleEntityCache getInstance() {

		if (null == instance) {
			instance = new SingleEntityCache();
		}
		return instance;

	}

	/**
	 * 删除监听
	 */
	public void unregister() {
		// Clears the singleton, so the next getInstance builds a new cache and requests the user
		// again.
		if (instance != null) {
			ProcessManager.getInstance().removeListener(8193, instance);
			instance = null;
		}
	}

	/**
	 * 响应监听事件
	 * 
	 * @param response
	 */
	@Override
	public synchronized void onProcessEvent(ResponseEntity response) {
		if (response.getResultCode() == 0) {
			if (response instanceof UserMapResponse) {
				UserMapResponse res = (UserMapResponse) response;
				if (res.getResultCode() == 0
						&& res.getUserMap() != null
						&& res.getUserMap().get(LoginUserManager.getInstance().getUid()) != null) {
					entity = res.getUserMap().get(LoginUserManager.getInstance().getUid());
					// Copies the keys to an array first, so listeners may add or remove listeners
					// from their callbacks.
					for (EntityListener listener : listeners.keySet().toArray(new EntityListener[0])) {
						if (listener != null) {
							listener.onChanged(entity);
						}
					}
				}
			}
		}
	}

	/**
	 * @return 联系人信息
	 */
	public synchronized Contact getEntity() {
		if (entity == null) {
			// Once this placeholder exists, EntityNotifier treats it as loaded and delivers it to
			// new listeners until a real record replaces it.
			entity = new Contact();
		}
		return entity;
	}

	/**
	 * 增加监听
	 * 
	 * @param listener
	 */
	public synchronized void addListener(EntityListener listener) {
		if (listener != null) {
			listeners.put(listener, false);
			WeakReference<EntityListener> listenerRef = new WeakReference<EntityListener>(listener);
			new Thread(new EntityNotifier(this, listenerRef)).start();
		}
	}

	/**
	 * 删除监听
	 * 
	 * @param listener
	 */
	public synchronized void removeListener(EntityListener listener) {
		if (null != listener && listeners.containsKey(listener)) {
			listeners.remove(listener);
		}

	}

}
