/*
 * Applies a live-room state change to the player screen on the UI thread and ignores events for
 * any room other than the one being watched. An end state finishes the watch with the final
 * counts. Pause and network-fault states pause playback and show the anchor-away status. Start and
 * recovery states resume playback, clear the status and reload the playback.
 */
package com.obdarex.withu.activity;

import com.obdarex.core.process.db.entity.JyLiveEnd;
import com.obdarex.withu.R;
import com.obdarex.withu.live.chat.LiveEventDispatcher;
import com.obdarex.withu.live.fragment.LivePlayFragment;
import com.obdarex.withu.util.AppUtils;
import com.obdarex.withu.util.ToastUtils;

class LiveStateChangeTask implements Runnable {
  LiveStateChangeTask(LivePlayerActivity activity, long roomId,
                             LiveEventDispatcher.LiveState liveState, JyLiveEnd end) {
    this.activity = activity;
    this.roomId = roomId;
    state = liveState;
    this.end = end;
  }

  @Override
  public void run() {
    if (activity.liveId != roomId) {
      return;
    }

    if (state == LiveEventDispatcher.LiveState.END) {
      activity.suppressLoading = true;
      ToastUtils.showToast(R.string.live_end);
      // The final like and watch counts from the end data overwrite watchInfo before onWatchEnded
      // reads it.
      if (end != null && activity.watchInfo != null) {
        activity.watchInfo.setLikeCount(end.getLikeCount());
        activity.watchInfo.setWatchCount(end.getWatchCount());
      }
      activity.onWatchEnded(activity.watchInfo, end);

      // The presenter is asked to finish the live only while a play fragment exists.
      if(activity.playFragment!=null){
        activity.presenter.finishLive(activity.liveId);
      }
    } else if (state == LiveEventDispatcher.LiveState.PAUSE |
            state == LiveEventDispatcher.LiveState.NETFAULT) {
      if (activity.playFragment != null) {
        activity.playFragment.setState(LivePlayFragment.PlayState.PAUSE);
      }

      if (activity.playFragment != null && activity.playFragment.getCoverFragment() != null) {
        activity.playFragment.getCoverFragment().
                showStatus(AppUtils.getStringRes(R.string.live_anchor_leave));
      }
    } else if (state == LiveEventDispatcher.LiveState.START
            || state == LiveEventDispatcher.LiveState.NETRECOVERY) {
      // Each fragment call checks playFragment on its own, so a missing fragment or cover fragment
      // only skips that step.
      if (activity.playFragment != null) {
        activity.playFragment.setState(LivePlayFragment.PlayState.PLAYING);
      }

      if (activity.playFragment != null && activity.playFragment.getCoverFragment() != null) {
        activity.playFragment.getCoverFragment().showStatus(null);
      }

      if (activity.playFragment != null) {
        activity.playFragment.reloadPlayback();
      }
    }
  }

  final LivePlayerActivity activity;
  final long roomId;
  final JyLiveEnd end;
  final LiveEventDispatcher.LiveState state;
}
