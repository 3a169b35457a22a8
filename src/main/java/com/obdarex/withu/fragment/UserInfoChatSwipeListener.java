/*
 * Turns swipe-list events on the chat list into navigation and tracks which row is swiped open.
 * Front taps map the row past the list headers onto chatList and open the matching screen. Opening
 * a row closes the one opened before, and selectedPosition holds the current one, with -1 as none.
 */
package com.obdarex.withu.fragment;

import com.fortysevendeg.android.swipelistview.BaseSwipeListViewListener;
import com.obdarex.core.process.db.entity.ChatItem;
import com.obdarex.withu.activity.ChatListActivity;
import com.obdarex.withu.activity.CommentNoticActivity;
import com.obdarex.withu.activity.GroupNoticActivity;
import com.obdarex.withu.analytics.EventLogger;

class UserInfoChatSwipeListener extends BaseSwipeListViewListener {
	private final UserInfoChatListFragment fragment;

	UserInfoChatSwipeListener(UserInfoChatListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClickFrontView(int position) {
		super.onClickFrontView(position);
		// Skips taps on header rows and positions past the list. With one header, position 0 gives
		// -1 and is ignored, while position 1 opens item 0.
		if (position - fragment.chatListView.getHeaderViewsCount() < fragment.chatList.size() && position - fragment.chatListView.getHeaderViewsCount() >= 0) {
			ChatItem chatItem = fragment.chatList.get(position - fragment.chatListView.getHeaderViewsCount());
			// 1: comment notices, 2: group notices, otherwise a chat
			if (chatItem.getSortIndex() == 1) {
				CommentNoticActivity.start(fragment.activity);
				EventLogger.logEvent(fragment.activity, "msg_comment");
			} else if (chatItem.getSortIndex() == 2) {
				GroupNoticActivity.start(fragment.activity);
				EventLogger.logEvent(fragment.activity, "msg_notify");
			} else {
				// Ordinary chats open with the item's type, time and rank and a source value of 1.
				ChatListActivity.startChatWithSource(fragment.activity, chatItem.getType(), chatItem.getTime(), chatItem.getRank(), 1);
			}

		}
	}

	@Override
	public void onOpened(int position, boolean selected) {
		// Before a different row is recorded, closeAnimate() is called on the previous one while it is still
		// within the list's count.
		if (fragment.selectedPosition > -1 && fragment.selectedPosition < fragment.chatListView.getCount() && fragment.selectedPosition != position) {
			fragment.chatListView.closeAnimate(fragment.selectedPosition);
		}
		// The row is recorded before super runs, so the next open can close this one.
		fragment.selectedPosition = position;
		super.onOpened(position, selected);
	}

}
