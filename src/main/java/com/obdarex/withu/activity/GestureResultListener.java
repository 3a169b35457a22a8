/*
 * Routes gesture events from the live camera view to LiveRecordActivity; only a tap that comes
 * with a MotionEvent does anything, and the two other overloads ignore every event.
 */
package com.obdarex.withu.activity;

import android.view.MotionEvent;

import com.obdarex.withu.live.chat.RtmpPublishManager;
import com.dortarix.vinnylive.BuileGestureExt;

class GestureResultListener implements BuileGestureExt.OnGestureResult {

	final LiveRecordActivity activity;

	GestureResultListener(LiveRecordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onGestureResult(int type) {

	}

	@Override
	public void onGestureResult(int type, float speed) {

	}

	@Override
	public void onGestureResult(int type, MotionEvent motionEvent) {
		switch (type) {
			case BuileGestureExt.GESTURE_TAP:
				// Tap-to-focus is applied only when hardware encoding is off; with it on, a tap is
				// ignored.
				if (!RtmpPublishManager.hwEncodeEnabled) {
					activity.cameraView.focusOnTouch(motionEvent);
				}
				break;
			default:
				break;
		}

	}
}
