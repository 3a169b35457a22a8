/*
 * Handles the relocate button of the dialog opened by LocationUpdateListener: it closes the dialog
 * and asks the activity to request a location again.
 */
package com.obdarex.withu.activity;

import android.content.DialogInterface;

class RelocateDialogListener implements DialogInterface.OnClickListener {

	final LocationUpdateListener listener;

	RelocateDialogListener(LocationUpdateListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int i) {
		dialogInterface.cancel();
		// The activity is reached through the listener that built this dialog.
		listener.activity.requestLocation();
	}
}
