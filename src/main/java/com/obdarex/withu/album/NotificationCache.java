package com.obdarex.withu.album;

import com.obdarex.core.process.ProcessManager;
import com.obdarex.core.process.db.entity.ChatItem;
import com.obdarex.core.process.event.UserMapResponse;
import com.obdarex.core.process.event.MessageCommands;
import com.obdarex.core.process.event.DataChangeEvent;
import com.obdarex.core.process.event.GroupMemberList;
import com.obdarex.core.process.event.ConfigGroupResponse;
import com.obdarex.core.process.event.ResponseEntity;
import com.obdarex.core.process.event.UnreadListResponse;
import com.obdarex.core.process.listener.ProcessListener;
import com.obdarex.core.process.types.DataChangeType;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * 未读消息缓存
 * 
 */
public class NotificationCache implements ProcessListener {

	private static NotificationCache instance = null;

	List<ChatItem> items = new ArrayList<ChatItem>();
	private Map<NotificationListener, Integer> listeners = new WeakHashMap<NotificationListener, Integer>();
	protected String tag = this.getClass().getSimpleName();

	/**
	 * 未读消息监听
	 * 
	 * 
	 */
	public interface NotificationListener {
		
		/**
		 * 未读消息变化
		 * @param items
		 */
		void onChanged(List<ChatItem> items);
	}

	private NotificationCache() {

		ProcessManager.getInstance().addListener(57345,			this);
		ProcessManager.getInstance().addListener(3, this);
		ProcessManager.getInstance().addListener(4105, this);
		ProcessManager.getInstance().addListener(4098, this);
		ProcessManager.getInstance().addListener(8193, this);
		MessageCommands.sendPing();

	}
	
	/**
	 * 获取单例
	 * 
	 * @return
	 */
	public static NotificationCache getInstance() {

		if (instance == null) {
			instance = new NotificationCache();
		}
		return instance;
	}

	/**
	 * 刷新
	 */
	public void refresh() {
		MessageCommands.sendPing();
	}
	
	/**
	 * 添加未读消息监听
	 * @param listener
	 */
	public synchronized void addListener(NotificationListener listener) {
		listeners.put(listener, 0);
		WeakReference<NotificationListener> listenerRef = new WeakReference<NotificationListener>(listener);
		new Thread(new NotificationNotifier(this, listenerRef)).start();
	}

	/**
	 * 移除未读消息监听
	 * @param listener
	 */
	public synchronized void removeListener(NotificationListener listener) {
		if(listener != null && listeners != null) {
			listeners.remove(listener);
		}
	}

	/**
	 * 回调数据变化
	 */
	private synchronized void notifyListeners() {

		HashSet<NotificationListener> set = new HashSet<NotificationListener>(listeners.keySet());
		for (NotificationListener listener : set) {
			listener.onChanged(new ArrayList<ChatItem>(items));
		}
	}

	/**
	 * 响应事件
	 * 
	 * @param response
	 */
	@Override
	public synchronized void onProcessEvent(ResponseEntity response) {
		if (response instanceof UnreadListResponse) // 获取消息列表
		{
			final UnreadListResponse res = (UnreadListResponse) response;
			List<ChatItem> messages = res.getItems() != null ? res.getItems() : new ArrayList<ChatItem>();
			items.clear();
			for (ChatItem m : messages) {
				if (m.getCount() == 0) {
					items.add(m);
				}
			}
			notifyListeners();
		} else if (response instanceof DataChangeEvent) {
			DataChangeEvent request = (DataChangeEvent) response;
			if (request.getChangeType() == DataChangeType.DataChangeType_UnRead_DataChange) {
				MessageCommands.sendPing();
			}
		} else if (response instanceof ConfigGroupResponse) {
			if(response.getResultCode()==0)
				MessageCommands.sendPing();
		} else if (response instanceof GroupMemberList) {
			if (response.getResultCode() == 0) {
				MessageCommands.sendPing();
			}
		} else if (response instanceof UserMapResponse) {
			if(response.getResultCode() == 0){
					MessageCommands.sendPing();
			}
		}
	}

	/**
	 * 删除监听
	 */
	public synchronized void unregister() {
		if (instance != null) {
			ProcessManager.getInstance().removeListener(57345, this);
			ProcessManager.getInstance().removeListener(3, this);
			ProcessManager.getInstance().removeListener(4105, this);
			ProcessManager.getInstance().removeListener(4098, this);
			ProcessManager.getInstance().removeListener (8193, this);
			instance = null;
		}
	}
}
