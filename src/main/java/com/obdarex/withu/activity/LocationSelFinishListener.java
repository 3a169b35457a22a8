package com.obdarex.withu.activity;

import android.content.DialogInterface;

/**
 * Cancel in the no-location dialog closes the dialog and the location screen.
 */
class LocationSelFinishListener implements DialogInterface.OnClickListener {

	final LocationSelActivity activity;

	LocationSelFinishListener(LocationSelActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int i) {
		dialogInterface.cancel();
		activity.finish();
	}
}
