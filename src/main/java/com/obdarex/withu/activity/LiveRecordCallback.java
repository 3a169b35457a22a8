/*
 * Receives live-recording events from LiveRecordHelper and hands them to the recording activity.
 * Init, sync, finish and snapshot-ready results are wrapped in small Runnable tasks and posted
 * with runOnUiThread. A finished snapshot upload is answered directly, on the calling thread, by
 * sending the cover key. Action acknowledgements are ignored.
 */
package com.obdarex.withu.activity;

import com.obdarex.core.process.command.LiveCommandSender;
import com.obdarex.core.process.db.entity.JyLiveEnd;
import com.obdarex.core.process.db.entity.JyLiveInit;
import com.obdarex.core.process.event.UploadProgressEvent;
import com.obdarex.withu.live.chat.LiveEventDispatcher;
import com.obdarex.withu.live.record.LiveRecordHelper;

class LiveRecordCallback extends LiveRecordHelper.LiveRecordListenerAdapter {
  LiveRecordCallback(LiveRecordActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onLiveInit(JyLiveInit data, int code, String event) {
    activity.runOnUiThread(new LiveInitResultTask(this, code, data, event));
  }

  @Override
  public void onLiveSync(long liveId, long version, int code, String event) {
    activity.runOnUiThread(new LiveFeedConnectTask(this, code));
  }

  @Override
  public void onLiveFinished(long liveId, int userId, JyLiveEnd data, int code,
                             String event) {
    activity.runOnUiThread(new LiveEndRunnable(this, code, data));
  }

  /**
   * Action acknowledgements need no handling here.
   */
  @Override
  public void onLiveActionAck(long liveId, LiveEventDispatcher.LiveState liveState, int code, String event) {
  }

  @Override
  public void onSnapshotReady(UploadProgressEvent.State state, String key,
                              String snapshotFile, int code, String event) {
    activity.runOnUiThread(new UploadResultRunnable(this, state, key, snapshotFile));
  }

  @Override
  public void onSnapshotSaved(
          UploadProgressEvent.State state, String key, String bucket, int code, String event) {
    // Only a finished upload sends the cover. This reads liveInit, which LiveInitResultTask must
    // already have set.
    if (state == UploadProgressEvent.State.Finished) {
      LiveCommandSender.sendLiveCover(activity.liveInit.getLiveId(), key, activity.resolution);
    }
  }

  final LiveRecordActivity activity;
}
