/*
 * Handles the confirm button of a dialog in LiveRecordActivity: it closes the dialog, allows
 * mobile use and starts publishing.
 */
package com.obdarex.withu.activity;

import android.content.DialogInterface;

class ConfirmEndDialogListener implements DialogInterface.OnClickListener {

	final LiveRecordActivity activity;

	ConfirmEndDialogListener(LiveRecordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
		// mobileAllowed is set before startPublish runs, so it is already true during that call.
		activity.mobileAllowed = true;
		activity.startPublish();
	}
}
