/*
 * Receives changes to the cached chat list, sorts them and hands them to the UI.
 */
package com.obdarex.withu.fragment;

import com.obdarex.core.process.db.entity.ChatItem;
import com.obdarex.withu.album.NotificationCache;
import com.obdarex.core.util.Logger;

import java.util.Collections;
import java.util.List;

class UserInfoChatListListener implements NotificationCache.NotificationListener {
	final UserInfoChatListFragment fragment;

	UserInfoChatListListener(UserInfoChatListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onChanged(List<ChatItem> list) {
		Logger.log(fragment.tag, "" + list.size());
		fragment.chatList = list;
		// The sort works in place on the same list object that is passed to the runnable, so the
		// UI receives it already sorted.
		Collections.sort(fragment.chatList, ChatItem.defaultComparator);
		// The view work is posted with runOnUiThread, so it runs on the main thread.
		fragment.activity.runOnUiThread(new UserInfoChatListUpdateRunnable(this, list));
	}
}
