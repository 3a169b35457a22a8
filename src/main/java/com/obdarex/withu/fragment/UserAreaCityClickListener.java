/*
 * Reports a tapped city row to the fragment's callback.
 */
package com.obdarex.withu.fragment;

import android.view.View;
import android.widget.AdapterView;

class UserAreaCityClickListener implements AdapterView.OnItemClickListener {
	private final UserAreaCityFragment fragment;

	UserAreaCityClickListener(UserAreaCityFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		// The position is used directly as the index into cityList, with no header offset.
		fragment.callback.onEntity(fragment.cityList.get(position), position);
	}
}
