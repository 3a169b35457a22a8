/*
 * Reports a tapped county row, or a request to clear the area, to the fragment's callback.
 */
package com.obdarex.withu.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.obdarex.withu.activity.entity.ContactIndex;

class UserAreaCountyClickListener  implements AdapterView.OnItemClickListener{
	private final UserAreaCountyFragment fragment;

	UserAreaCountyClickListener(UserAreaCountyFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		// When the clear header is shown, row 0 is that header.
		if (fragment.showClearHeader && position == 0) {
			fragment.callback.onClearArea();
		} else {
			// Header rows are subtracted to index countyList. With one header, position 3 reads
			// item 2, while the callback still gets position 3.
			ContactIndex.Category category = fragment.countyList.get(position - fragment.listView.getHeaderViewsCount());
			fragment.callback.onEntity(category, position);
		}
	}
}
