/*
 * Re-filters the friend list on every edit, deletions included, by passing the field's whole
 * current text to AtUserFriendFragment.filterFriends.
 */
package com.obdarex.withu.fragment;

import android.text.Editable;
import android.text.TextWatcher;

class AtSearchTextWatcher implements TextWatcher {
	final AtUserFriendFragment fragment;
	
	AtSearchTextWatcher(AtUserFriendFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void afterTextChanged(Editable s) {}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
								  int after) {}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// The full text is used, not the changed range, so typing "ab" filters by "a" and then by
		// "ab".
		fragment.filterFriends(s.toString());
	}
}
