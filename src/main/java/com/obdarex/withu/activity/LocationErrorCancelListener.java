/*
 * Handles the cancel button of the relocation dialog opened by LocationUpdateListener by
 * cancelling that dialog.
 */
package com.obdarex.withu.activity;

import android.content.DialogInterface;

class LocationErrorCancelListener implements DialogInterface.OnClickListener {

	final LocationUpdateListener listener;

	LocationErrorCancelListener(LocationUpdateListener listener) {
		this.listener = listener;
	}


	@Override
	public void onClick(DialogInterface dialogInterface, int i) {
		dialogInterface.cancel();
	}
}
