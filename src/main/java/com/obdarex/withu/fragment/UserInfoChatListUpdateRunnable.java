/*
 * Shows the sorted chat list, or the empty text when there is none.
 */
package com.obdarex.withu.fragment;

import android.view.View;

import java.util.List;

class UserInfoChatListUpdateRunnable implements Runnable {
	private final UserInfoChatListListener owner;
	private final List items;

	UserInfoChatListUpdateRunnable(UserInfoChatListListener owner, List items) {
		this.owner = owner;
		this.items = items;
	}

	@Override
	public void run() {
		// closeOpenedItems() runs on every update, before the empty check.
		owner.fragment.chatListView.closeOpenedItems();
		// For a null or empty list, only the visibility changes. The adapter keeps its previous
		// rows while the list is hidden.
		if (items != null && items.size() > 0) {
			owner.fragment.emptyTextView.setVisibility(View.GONE);
			owner.fragment.chatListView.setVisibility(View.VISIBLE);
			owner.fragment.chatAdapter.setData(items);
		} else {
			owner.fragment.emptyTextView.setVisibility(View.VISIBLE);

			owner.fragment.chatListView.setVisibility(View.GONE);
		}
	}
}
