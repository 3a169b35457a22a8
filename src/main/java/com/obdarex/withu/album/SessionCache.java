/*
 * Caches a paged list of NewsNotice records from ChatHistoryResponse events and pushes a copy to
 * every SessionListener after each such event. The constructor registers for events and sends the
 * first query, and loadMore asks for records after the last item's create time. addListener also
 * starts a SessionNotifier thread, so a new listener gets the current list without waiting for the
 * next event.
 */
package com.obdarex.withu.album;

import com.obdarex.core.process.ProcessManager;
import com.obdarex.core.process.db.entity.NewsNotice;
import com.obdarex.core.process.event.ChatHistoryResponse;
import com.obdarex.core.process.event.MessageCommands;
import com.obdarex.core.process.event.ResponseEntity;
import com.obdarex.core.process.listener.ProcessListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * 会话列表缓存
 * 
 */
public class SessionCache implements ProcessListener {

	private static SessionCache instance = null;

	/**
	 * Package-private so that SessionNotifier can copy it under this object's lock.
	 */
	List<NewsNotice> items = new ArrayList<NewsNotice>();
	/**
	 * Set by loadMore and cleared only by a response whose getTotal() is 1, so later loadMore
	 * calls are ignored until such a response arrives.
	 */
	private boolean loading;
	boolean reachedEnd = false;
	private Map<SessionListener, Integer> listeners = new WeakHashMap<SessionListener, Integer>();

	/**
	 * 会话列表监听
	 * 
	 * 
	 */
	public interface SessionListener {
		
		/**
		 * 数据更新
		 * @param items 数据
		 * @param reachedEnd 是否已经加载到底部
		 */
		void onChanged(List<NewsNotice> items, boolean reachedEnd);
	}

	/**
	 * 会话列表
	 */
	public SessionCache() {
		ProcessManager.getInstance().addListener(57348, this);
		refresh();
	}
	

	/**
	 * 刷新
	 */
	public void refresh() {
		MessageCommands.sendTimeQuery(0, 0);
	}

	/**
	 * 加载更多
	 */
	public void loadMore() {
		// Does nothing before the first records arrive, after the end is reached, or while a load
		// is pending.
		if (items == null || items.isEmpty() || reachedEnd || loading) {
			return;
		}
		loading = true;
		MessageCommands.sendTimeQuery(1, items.get(items.size() - 1).getCreateTime());
	}

	/**
	 * 增加监听
	 * @param listener
	 */
	public synchronized void addListener(SessionListener listener) {
		listeners.put(listener, 0);
		WeakReference<SessionListener> listenerRef = new WeakReference<SessionListener>(listener);
		new Thread(new SessionNotifier(this, listenerRef)).start();
	}

	/**
	 * 删除监听器
	 * @param listener
	 */
	public synchronized void removeListener(SessionListener listener) {
		if(listener != null && listeners != null) {
			listeners.remove(listener);
		}
	}

	/**
	 * 回调会话变化
	 */
	private synchronized void notifyListeners() {
		HashSet<SessionListener> set = new HashSet<SessionListener>(listeners.keySet());
		for(SessionListener listener : set) {
			listener.onChanged(new ArrayList<NewsNotice>(items), reachedEnd);
		}
	}

	/**
	 * 响应事件
	 * 
	 * @param response
	 */
	@Override
	public synchronized void onProcessEvent(final ResponseEntity response) {
		if(response instanceof ChatHistoryResponse) // 获取消息列表
		{
			final ChatHistoryResponse res = (ChatHistoryResponse) response;
			if (res.getResultCode() == 0) {
				// A total of 0 resets the list and the end flag before records are appended; a
				// total of 1 with no records marks the end.
				if (res.getTotal() == 0) {
					items.clear();
					reachedEnd = false;
				}
				if (res.getRecords() != null && !res.getRecords().isEmpty()) {
					items.addAll(res.getRecords());
				} else if(res.getTotal() == 1){
					reachedEnd = true;
				}
			}
			if(res.getTotal() == 1){
				loading = false;
			}
			
			// Listeners are called even for failed responses, and then receive the unchanged list.
			notifyListeners();
		}
	}

	/**
	 * 删除监听
	 */
	public void unregister() {
		ProcessManager.getInstance().removeListener(57348, this);
	}
}
