/*
 * Handles a dialog button in LocationSelActivity: it closes the dialog and asks LocationHelper for
 * a new location, with the activity as callback.
 */
package com.obdarex.withu.activity;

import android.content.DialogInterface;

import com.obdarex.withu.location.LocationHelper;

class LocationSelClearDialogListener implements DialogInterface.OnClickListener {

	final LocationSelActivity activity;

	LocationSelClearDialogListener(LocationSelActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int i) {
		dialogInterface.cancel();
		// The dialog is cancelled first, so it is gone before the location request starts.
		LocationHelper.getInstance().getLocation(activity, -1L, false);
	}
}
