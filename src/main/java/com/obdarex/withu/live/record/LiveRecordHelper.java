/*
 * Holds a tag string set to the class's simple name and an abstract base listener for live-room
 * events.
 */
package com.obdarex.withu.live.record;

import com.obdarex.core.process.db.entity.JyLiveEnd;
import com.obdarex.core.process.db.entity.JyLiveInit;
import com.obdarex.core.process.event.UploadProgressEvent;
import com.obdarex.withu.live.chat.LiveEventDispatcher;

public class LiveRecordHelper {
	public static String TAG = LiveRecordHelper.class.getSimpleName();

	/**
	 * No-op implementations of the six live event callbacks it overrides, so a subclass needs to
	 * override only the ones it uses, such as onLiveFinished.
	 */
	public static abstract class LiveRecordListenerAdapter implements LiveEventDispatcher.LiveEventListener {

		@Override
		public void onLiveInit(JyLiveInit jyLiveInit, int reCode, String msg) {

		}

		@Override
		public void onLiveSync(long liveId, long requestId, int reCode, String msg) {

		}

		@Override
		public void onLiveFinished(long liveId, int type, JyLiveEnd jyLiveEnd, int reCode, String msg) {

		}

		@Override
		public void onLiveActionAck(long hostId, LiveEventDispatcher.LiveState state, int reCode, String msg) {

		}

		@Override
		public void onSnapshotReady(UploadProgressEvent.State liveState, String filePath, String url, int reCode, String msg) {

		}

		@Override
		public void onSnapshotSaved(UploadProgressEvent.State liveState, String filePath, String url, int reCode, String msg) {

		}

	}
}
