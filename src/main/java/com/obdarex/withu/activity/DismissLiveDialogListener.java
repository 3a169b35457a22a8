/*
 * Handles a dialog button in LiveRecordActivity by cancelling the dialog; the activity's state is
 * left untouched.
 */
package com.obdarex.withu.activity;

import android.content.DialogInterface;

class DismissLiveDialogListener implements DialogInterface.OnClickListener {

	final LiveRecordActivity activity;

	DismissLiveDialogListener(LiveRecordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
