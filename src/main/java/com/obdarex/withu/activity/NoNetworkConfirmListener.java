/*
 * Handles the button of the no-network dialog in LiveRecordActivity by cancelling the dialog and
 * nothing more.
 */
package com.obdarex.withu.activity;

import android.content.DialogInterface;

/**
 * 取消对话框
 */
class NoNetworkConfirmListener implements DialogInterface.OnClickListener {

	final LiveRecordActivity activity;

	NoNetworkConfirmListener(LiveRecordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();

	}
}
