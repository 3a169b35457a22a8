/*
 * Handles the confirm button of the snippet dialog shown on a long click by cancelling the dialog.
 */
package com.obdarex.withu.activity;

import android.content.DialogInterface;

class LocationLongClickDialogListener implements DialogInterface.OnClickListener {

	final LocationLongClickListener listener;

	LocationLongClickDialogListener(LocationLongClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int i) {
		dialogInterface.cancel();
	}
}
