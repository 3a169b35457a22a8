/*
 * Handles the watch-start result for a live room on the UI thread and picks the screen from the
 * reported watch state. On success with data it stores watchInfo, then shows playback, the live
 * player, a transcoding notice or a nothing-to-watch toast. Any other state leaves the screen as
 * is. A failure shows the error and closes the activity.
 */
package com.obdarex.withu.activity;

import com.obdarex.core.process.db.entity.JyLiveWatchStart;
import com.obdarex.withu.R;
import com.obdarex.withu.album.LiveRoomStateManager;
import com.obdarex.withu.live.chat.LiveEventDispatcher;
import com.obdarex.withu.util.AppUtils;
import com.obdarex.withu.util.ToastUtils;
import com.obdarex.withu.views.ConfirmDialog;

class LivePlayStartTask implements Runnable {
  LivePlayStartTask(LivePlayerActivity activity, long liveId, int resultCode,
                           JyLiveWatchStart watchStart, LiveEventDispatcher.WatchState state,
                           String errorMessage) {
    this.activity = activity;
    this.liveId = liveId;
    this.resultCode = resultCode;
    this.watchStart = watchStart;
    this.state = state;
    this.errorMessage = errorMessage;
  }

  @Override
  public void run() {
    // Once the activity is finishing, all work is skipped, including the room-state update.
    if (activity.isFinishing()) {
      return;
    }

    // Runs before the result is examined, for both success and failure.
    LiveRoomStateManager.getInstance().onRoomClosed(liveId);

    if (resultCode == 0 && watchStart != null) {
      activity.watchInfo = watchStart;

      if (state == LiveEventDispatcher.WatchState.PLAYBACK) {
        activity.showPlaybackFragment(watchStart);
      } else if (state == LiveEventDispatcher.WatchState.LIVE
              || state == LiveEventDispatcher.WatchState.READY) {
        activity.showLivePlayFragment(watchStart);
      } else if (state == LiveEventDispatcher.WatchState.TRANSCODING) {
        // Back and outside taps cannot dismiss this dialog; its confirm button closes the player
        // through LiveDecodingDialogListener.
        new ConfirmDialog.Builder(activity.activity).setCancelable(false).setCanceledOnTouchOutside(false)
                .setMessage(AppUtils.getStringRes(R.string.live_status_decoding))
                .setRightButton(AppUtils.getStringRes(R.string.confirm), new LiveDecodingDialogListener(this)).create().show();
      } else if (state == LiveEventDispatcher.WatchState.NOTHING) {
        ToastUtils.showToast(R.string.live_status_nothing);
        activity.finish();
      }
    } else {
      // Covers a nonzero code and also a zero code that arrives without watch data.
      ToastUtils.showErrorToast(errorMessage);
      activity.finish();
    }
  }

  final LivePlayerActivity activity;
  final long liveId;
  final int resultCode;
  final String errorMessage;

  final JyLiveWatchStart watchStart;
  final LiveEventDispatcher.WatchState state;
}
