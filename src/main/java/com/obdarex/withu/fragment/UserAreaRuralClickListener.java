/*
 * Reports a tapped rural-area row to the fragment's callback.
 */
package com.obdarex.withu.fragment;

import android.view.View;
import android.widget.AdapterView;

class UserAreaRuralClickListener   implements AdapterView.OnItemClickListener {
	private final UserAreaRuralFragment fragment;

	UserAreaRuralClickListener(UserAreaRuralFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		// The position indexes ruralList directly, with no header offset.
		fragment.callback.onEntity(fragment.ruralList.get(position), position);
	}
}
