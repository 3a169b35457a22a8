package com.obdarex.withu.activity;

import android.content.DialogInterface;

/**
 * Cancel on the "no location" dialog: the dialog closes and so does the screen.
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
