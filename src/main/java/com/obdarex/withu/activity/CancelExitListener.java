/*
 * Handles a dialog button that abandons a live session: it closes the dialog, finishes the hosting
 * activity and tells the stream controller to exit the live room.
 */
package com.obdarex.withu.activity;

import android.content.DialogInterface;

class CancelExitListener implements DialogInterface.OnClickListener {

	final LiveFeedConnectTask controller;

	CancelExitListener(LiveFeedConnectTask controller) {
		this.controller = controller;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
		// finish only schedules the activity's teardown, so its streamController and liveInit are
		// still reachable for the exit call that follows.
		controller.callback.activity.finish();
		controller.callback.activity.streamController.exitLive(
				controller.callback.activity.liveInit.getLiveId());
	}
}
