/*
 * Plays a live RTMP stream for a viewer and shows LiveCoverPlayFragment as a child overlay.
 * onInitData creates the player, and onCreateContentView initialises it into the play layout, then
 * hands it to the overlay before showing the overlay. onResume starts or restarts playback, and
 * onPause stops it. onDestroyView dismisses the overlay and releases the player. Network changes
 * stop playback on mobile data until the user chooses, and show the no-network state on the
 * overlay when there is no connection.
 */
package com.obdarex.withu.live.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.obdarex.withu.R;
import com.obdarex.withu.live.chat.RtmpPlayer;
import com.obdarex.withu.util.AppUtils;
import com.obdarex.withu.util.NetworkHelper;
import com.obdarex.withu.views.ConfirmDialog;

public class LivePlayFragment extends LiveBaseFragment {

  public String tag = "LivePlayFragment";
  private FrameLayout playLayout;
  private LiveCoverPlayFragment coverFragment;
  /**
   * Created in onInitData, which must run before onCreateContentView initialises it.
   */
  RtmpPlayer player;
  /**
   * The first resume uses startWatch; every later one uses reWatch.
   */
  boolean firstResume = true;
  /**
   * Checked in onNetworkChanged; while false, switching to mobile data stops playback and prompts.
   */
  boolean mobileDataAllowed = false;

  PlayState state = PlayState.PLAYING;

  public static enum PlayState {
    /**
     * 播放中, 暂停, 结束
     */
    PLAYING, PAUSE, END
  }

  @Override
  protected void onInitData(Bundle bundle) {
    super.onInitData(bundle);
    player = new RtmpPlayer();
  }

  @Override
  protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedState) {
    View v = inflater.inflate(R.layout.fragment_live_play, null);
    playLayout = (FrameLayout) v.findViewById(R.id.live_play_layout);
    playLayout.setFocusable(false);
    // playerListener is a field initialiser, so it exists before this call.
    player.init(playerListener, playLayout);
    coverFragment = LiveCoverPlayFragment.newInstance(LiveCoverPlayFragment.class, getWatchStart());
    // Must come before showIn, because the overlay reads the player in its onInitView.
    coverFragment.setPlayer(player);
    coverFragment.showIn(getChildFragmentManager());
    return v;
  }

  @Override
  protected void onViewReady(View view) {
  }

  @Override
  protected void onPrepareData() {
  }

  @Override
  public void onClick(View v) {
  }

  @Override
  public void onResume() {
    super.onResume();
    // No play URL means nothing starts. An active watch or playback is left alone. The first
    // resume starts playback; later ones use reWatch.
    if (!TextUtils.isEmpty(getWatchStart().getWatchRtmpAddr())) {
      if (!player.isWatchStarted() && !player.isPlaying()) {
        if (firstResume) {
          player.startWatch(getWatchStart().getWatchRtmpAddr());
          firstResume = false;
        } else {
          player.reWatch(getWatchStart().getWatchRtmpAddr());
        }
      }
    }
  }

  @Override
  public void onPause() {
    super.onPause();
    // Stopped on every pause; the next onResume restarts it through reWatch.
    player.stopPlaying();
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Hides the keyboard, dismisses the overlay allowing state loss, then stops and releases the
    // player.
    AppUtils.hideSoftInput(hostActivity);
    if (coverFragment != null) {
      coverFragment.dismissAllowingStateLoss();
    }
    player.stopPlaying();
    player.release();
  }

  private void showNetworkDialog(boolean networkAvailable) {
    // true selects the play hint text and false the mobile-data text; onNetworkChanged passes only
    // false.
    String msg = networkAvailable ? AppUtils.getStringRes(R.string.live_network_hint_play) : AppUtils.getStringRes(R.string.live_play_switch_mobile_net_msg);
    // The dialog can't be cancelled or closed by tapping outside, so the user must pick give up
    // (CloseActivityListener) or play (RetryClickListener).
    new ConfirmDialog.Builder(hostActivity).setCancelable(false).setCanceledOnTouchOutside(false).setLeftButton(AppUtils.getStringRes(R.string.live_give_up), new CloseActivityListener(this)).setRightButton(AppUtils.getStringRes(R.string.live_go_play), new RetryClickListener(this)).setMessage(msg).create().show();
  }

  @Override
  protected void onNetworkChanged(NetworkHelper.NetworkType type) {
    // Clears the no-network state first; only NONE turns it back on. Example: WIFI just clears it,
    // and mobile data with mobileDataAllowed true also only clears it.
    setCoverEnabled(false);
    if (type == NetworkHelper.NetworkType.MOBILE && !mobileDataAllowed) {
      player.stopPlaying();
      showNetworkDialog(false);
    } else if (type == NetworkHelper.NetworkType.NONE) {
      setCoverEnabled(true);
    }
  }

  final void setCoverEnabled(boolean enabled) {
    if (coverFragment != null) {
      coverFragment.showNoNetwork(enabled);
    }
  }

  public LiveCoverBaseFragment getCoverFragment() {
    return coverFragment;
  }

  /**
   * 允许外部强制重播
   */
  public void reloadPlayback() {
    // Restarts playback through reWatch whatever the current state, skipping only a null player or
    // an empty address.
    if (player != null && !TextUtils.isEmpty(getWatchStart().getWatchRtmpAddr())) {
      player.reWatch(getWatchStart().getWatchRtmpAddr());
    }
  }

  public void setState(PlayState state) {
    this.state = state;
  }

  /**
   * Passed to player.init in onCreateContentView.
   */
  private RtmpPlayer.PlayCallback playerListener = new LivePlayCallback(this);

  int retryCount = 0;
  long startTime = 0;
}
