/*
 * Handles the swipe actions on a chat row by sending a command built from the item's type, time,
 * rank and sort index, and logging an analytics event.
 */
package com.obdarex.withu.fragment;

import android.view.View;

import com.obdarex.core.process.db.entity.ChatItem;
import com.obdarex.core.process.event.MessageCommands;
import com.obdarex.withu.adapter.ChatListAdapter;
import com.obdarex.withu.analytics.EventLogger;

class UserInfoChatItemListener  implements ChatListAdapter.ChatActionListener {
	private final UserInfoChatListFragment fragment;

	UserInfoChatItemListener(UserInfoChatListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onDeleteClick(View view, ChatItem item) {
		// The command is sent before the event is logged.
		MessageCommands.sendTypedTarget(item.getType(), item.getTime(), item.getRank(), item.getSortIndex());
		EventLogger.logEvent(fragment.activity, "msg_delete");
	}

	@Override
	public void onTopClick(View view, ChatItem item) {
		EventLogger.logEvent(fragment.activity, "msg_top");
		// The final flag is the inverse of whether the item's group is positive: a positive group
		// sends false, and zero or less sends true.
		if (item.getGroup() > 0) {
			MessageCommands.sendPlacedTop(item.getType(), item.getTime(), item.getRank(), item.getSortIndex(), false);

		} else {
			MessageCommands.sendPlacedTop(item.getType(), item.getTime(), item.getRank(), item.getSortIndex(), true);

		}
	}
}
