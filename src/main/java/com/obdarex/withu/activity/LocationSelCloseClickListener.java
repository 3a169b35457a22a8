/*
 * Close button handler for LocationSelActivity that finishes it unless the click counts as a
 * double click.
 */
package com.obdarex.withu.activity;

import android.view.View;

class LocationSelCloseClickListener implements View.OnClickListener {

	final LocationSelActivity activity;

	LocationSelCloseClickListener(LocationSelActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		if (!activity.isDoubleClick(view)) {
			activity.finish();
		}
	}
}
