/*
 * Handles long presses on chat rows.
 */
package com.obdarex.withu.fragment;

import android.view.View;
import android.widget.AdapterView;

class UserInfoChatLongClickListener implements AdapterView.OnItemLongClickListener {
	private final UserInfoChatListFragment fragment;

	UserInfoChatLongClickListener(UserInfoChatListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		// Returning true consumes the long press, so no ordinary item click follows it.
		return true;
	}
}
