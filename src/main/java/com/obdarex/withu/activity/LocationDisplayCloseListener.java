package com.obdarex.withu.activity;

import android.view.View;

class LocationDisplayCloseListener implements View.OnClickListener {

	final LocationDisplayActivity activity;

	LocationDisplayCloseListener(LocationDisplayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		// Closes only when isDoubleClick reports false for this view.
		if (!activity.isDoubleClick(view)) {
			activity.finish();
		}
	}
}
