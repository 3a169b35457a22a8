/*
 * Builds the viewer's overlay on top of a live stream. It wires the reply, red-packet, share and
 * voice-record controls, and pushes the watch-start info to the UI thread once the view exists.
 * setPlayer must run before the view is initialised, because onInitView hands the stored player to
 * the SoundRecordPresenter. networkListener is registered with the group's GroupDataCache in
 * onViewReady and removed in onDestroyView. The reply button hides the bottom controls and opens
 * the panel, and onPanelShown puts them back.
 */
package com.obdarex.withu.live.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.obdarex.core.process.db.entity.JyLiveWatchStart;
import com.obdarex.share.model.ShareInfo;
import com.obdarex.withu.R;
import com.obdarex.withu.album.EmptyDataListener;
import com.obdarex.withu.album.GroupDataCache;
import com.obdarex.withu.fragment.LuckyDialogFragment;
import com.obdarex.withu.live.chat.RtmpPlayer;
import com.obdarex.withu.live.chat.SoundRecordPresenter;
import com.obdarex.withu.live.view.LiveSlideFrameLayout;
import com.obdarex.withu.util.LiveShareDialog;

/**
 * 直播观看端界面
 */
public class LiveCoverPlayFragment extends LiveCoverBaseFragment {
  private ViewGroup bottomOptionLayout;
  private Button replyButton;
  private Button sendRedPacketButton;
  private LiveSlideFrameLayout slideRootLayout;
  /**
   * Stored by setPlayer and read once in onInitView as the sound presenter's listener, so it must
   * be set before that step; LivePlayFragment calls setPlayer before showIn.
   */
  private RtmpPlayer player;
  private Button shareButton;
  private View soundRecordLayout;
  private SoundRecordPresenter soundController;

  /**
   * Shows this fragment as a dialog under a fixed tag and returns it so the call can be chained.
   */
  public LiveCoverPlayFragment showIn(FragmentManager fm) {
    show(fm, "LiveCoverPlayFragment");
    return this;
  }

  @Override
  protected void onInitData(Bundle bundle) {
    super.onInitData(bundle);
  }

  @Override
  protected void onInitView(Bundle paramBundle, View view) {
    setInteractive(true);
    replyButton = (Button) findView(R.id.reply_btn);
    sendRedPacketButton = (Button) findView(R.id.send_red_packet_btn);
    bottomOptionLayout = (ViewGroup) findView(R.id.bottom_option_btn_layout);
    slideRootLayout = (LiveSlideFrameLayout) findView(R.id.slide_root_layout);
    shareButton = (Button) findView(R.id.share_btn);
    soundRecordLayout = findView(R.id.sound_record_layout);
    soundController = new SoundRecordPresenter(this);
    // Passes whatever player setPlayer stored before this point; a later setPlayer call does not
    // reach the presenter.
    soundController.setListener(player);
    soundController.bindViews(view, R.id.sound_layout);
    // Whether voice recording is offered follows the watch-start's voice-message flag.
    soundController.setSoundEnabled(getWatchStart().isVoiceMsgEnabled());
  }

  @Override
  protected int getLayoutId() {
    return R.layout.view_live_play;
  }

  @Override
  protected void onViewReady(View view, Bundle savedInstanceState) {
    super.onViewReady(view, savedInstanceState);
    replyButton.setOnClickListener(this);
    sendRedPacketButton.setOnClickListener(this);
    shareButton.setOnClickListener(this);
    slideRootLayout.setSlideListener(new SlideCloseListener(this));
    // Runs any action queued before the view was ready.
    if (isPendingAction()) {
      runPendingAction();
    }
    if (luckyHistoryView != null) {
      luckyHistoryView.setVisibility(View.VISIBLE);
    }
    // Registered here and removed in onDestroyView, so the cache never holds this listener after
    // the view is gone.
    GroupDataCache.getInstance(liveGroupId).addListener(networkListener, false);
  }

  /**
   * 设置直播播放器
   */
  public void setPlayer(RtmpPlayer player) {
    this.player = player;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Runs after the base class has created the view; onWatchStarted skips a null watch start.
    onWatchStarted(getWatchStart());
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    GroupDataCache.getInstance(liveGroupId).removeListener(networkListener);
  }

  @Override
  public void onClick(View v) {
    super.onClick(v);
    // Hides the bottom buttons, share and sound layouts while the input panel is open;
    // onPanelShown restores them.
    if (v == replyButton) {
      bottomOptionLayout.setVisibility(View.GONE);
      shareButton.setVisibility(View.GONE);
      soundRecordLayout.setVisibility(View.GONE);
      panel.show();
      setPanelVisible(true);
    } else if (v == sendRedPacketButton) {
      // Interaction is switched off while the red-packet dialog is open; PanelDismissListener
      // receives this fragment when the dialog is dismissed.
      setInteractive(false);
      LuckyDialogFragment.showLucky(getFragmentManager(), 0, 0L, 0L, null, liveId, LuckyDialogFragment.LuckyDialogType.SEND_LIVE_PLAY.ordinal())
          .setOnDismissListener(new PanelDismissListener(this));
    } else if (v == luckyHistoryView) {
      LuckyDialogFragment.showLucky(getFragmentManager(), 0, 0L, 0L, null, liveId, LuckyDialogFragment.LuckyDialogType.LIVE_HISTORY_PLAY.ordinal());
    } else if (v == shareButton) {
      // Sharing needs an anchor, which supplies the avatar image, nickname and user id; the live
      // title is passed as both of the first two ShareInfo arguments.
      if (getWatchStart().getAnchor() != null) {
        String url = getWatchStart().getAnchor().getAvatarUrl();
        String title = getWatchStart().getTitle();
        ShareInfo media = new ShareInfo(title, title, url, getWatchStart().getAnchor().getNickName());
        new LiveShareDialog(hostActivity, media, getWatchStart().getAnchor().getUserId(), getWatchStart().getAnchor().getNickName(), getWatchStart().getNewsId()).show();
      }
    }
  }

  /**
   * 恢复底部操作区域的显示
   */
  @Override
  public void onPanelShown() {
    super.onPanelShown();
    bottomOptionLayout.setVisibility(View.VISIBLE);
    soundRecordLayout.setVisibility(View.VISIBLE);
    // The share button comes back only when shareVisible is true; with the default false it stays
    // hidden after the panel closes.
    if (shareVisible) {
      shareButton.setVisibility(View.VISIBLE);
    }
  }

  @Override
  protected boolean isDismissable() {
    // The viewer overlay can always be dismissed.
    return true;
  }

  @Override
  protected void onExitRequested() {
    // Hides the panel before finishing the host activity.
    panel.hide();
    hostActivity.finish();
  }

  private void onWatchStarted(JyLiveWatchStart start) {
    if (start != null) {
      // Posted with runOnUiThread so WatchInfoTask touches views on the UI thread; a null start
      // posts nothing.
      hostActivity.runOnUiThread(new WatchInfoTask(this, start));
    }
  }

  /**
   * Read only by onPanelShown to decide whether the share button reappears.
   */
  boolean shareVisible = false;

  /**
   * Created with the fragment, so the same instance is both added and removed in the cache.
   */
  EmptyDataListener networkListener = new PlayCallback(this);

}
