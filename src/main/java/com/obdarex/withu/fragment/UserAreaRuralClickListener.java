package com.obdarex.withu.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.obdarex.withu.activity.entity.ContactIndex;

class UserAreaRuralClickListener   implements AdapterView.OnItemClickListener {
	private final UserAreaRuralFragment fragment;

	UserAreaRuralClickListener(UserAreaRuralFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		// Position is used directly as the ruralList index, so this list must have no header rows.
		fragment.callback.onEntity((ContactIndex.Person) fragment.ruralList.get(position), position);
	}
}
