/*
 * Closes the dialog on click and does nothing else; LiveEndRunnable uses it as the confirm button
 * of its leftover-balance dialog.
 */
package com.obdarex.withu.activity;

import android.content.DialogInterface;

/**
 * 取消对话框
 */
class DismissDialogListener implements DialogInterface.OnClickListener {

	final LiveEndRunnable task;

	DismissDialogListener(LiveEndRunnable task) {
		this.task = task;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
