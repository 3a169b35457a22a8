/*
 * Reports a tapped province row to the fragment's callback.
 */
package com.obdarex.withu.fragment;

import android.view.View;
import android.widget.AdapterView;

class UserAreaProvinceClickListener implements AdapterView.OnItemClickListener {
	private final UserAreaProvinceFragment fragment;

	UserAreaProvinceClickListener(UserAreaProvinceFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		// The position indexes provinceList directly, and the callback receives both the item and
		// that same position.
		fragment.callback.onEntity(fragment.provinceList.get(position), position);
	}
}
