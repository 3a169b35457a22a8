/*
 * Builds the broadcaster's overlay on top of the camera preview. It wires camera flip, flash, mic,
 * voice-message switch, red packet, share and reply buttons to the host activity through
 * LiveStateQuery. A countdown view decides how exit behaves, and a one-time headset tip appears on
 * the first barrage update when no wired headset is plugged in. The host must be a
 * LiveRecordActivity, which onInitData casts to for the host user. networkListener is registered
 * with GroupDataCache in onViewReady and removed in onDestroyView.
 */
package com.obdarex.withu.live.fragment;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.TextView;

import com.obdarex.core.login.provider.LoginUserManager;
import com.obdarex.core.process.command.LiveCommandSender;
import com.obdarex.core.process.db.entity.JyLiveBrarrage;
import com.obdarex.core.process.db.entity.UserInfo;
import com.obdarex.core.process.event.ResponseEntity;
import com.obdarex.share.model.ShareInfo;
import com.obdarex.withu.R;
import com.obdarex.withu.activity.LiveRecordActivity;
import com.obdarex.withu.album.EmptyDataListener;
import com.obdarex.withu.album.GroupDataCache;
import com.obdarex.withu.fragment.LuckyDialogFragment;
import com.obdarex.withu.live.view.LiveSlideFrameLayout;
import com.obdarex.withu.live.view.callback.LiveStateQuery;
import com.obdarex.withu.util.AppUtils;
import com.obdarex.withu.util.LiveShareDialog;
import com.obdarex.withu.util.ToastUtils;
import com.obdarex.withu.views.ConfirmDialog;
import com.obdarex.withu.views.LiveCoverCountDownView;

import java.util.List;

/**
 * 直播录制顶层操作界面
 */
public class LiveCoverRecordFragment extends LiveCoverBaseFragment {
  /**
   * Same string as the tag showIn passes to show.
   */
  public String tag = "LiveChatCoverFragment";
  private ViewGroup bottomOptionLayout;
  private TextView uploadSpeedView;
  private Button changeCameraButton;
  private Button flashButton;
  private Button replyButton;
  private Button silentButton;
  private Button sendRedPacketButton;
  private Button voiceSwitchButton;
  Button shareButton;
  private LiveCoverCountDownView countDownView;
  LiveSlideFrameLayout slideRootLayout;
  /**
   * Null when the host activity does not implement LiveStateQuery; the click handlers check for
   * that.
   */
  LiveStateQuery recordCallback;
  /**
   * The logged-in user's id at the time onInitData runs.
   */
  long userId;
  UserInfo liveInfo;
  private LiveCoverCountDownView.CountDownCallback countDownListener;

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    if (activity instanceof LiveStateQuery) {
      recordCallback = (LiveStateQuery) activity;
    }
  }

  public LiveCoverRecordFragment showIn(FragmentManager fm) {
    show(fm, "LiveChatCoverFragment");
    return this;
  }

  @Override
  protected void onInitData(Bundle bundle) {
    super.onInitData(bundle);
    userId = LoginUserManager.getInstance().getUid();
    // Casts the host to LiveRecordActivity, so any other host activity throws ClassCastException
    // here.
    liveInfo = ((LiveRecordActivity) hostActivity).getHostUser();
    // The broadcaster is the logged-in user, so that id is also set as the anchor.
    setAnchorId(Long.valueOf(LoginUserManager.getInstance().getUid()));
  }

  @Override
  protected int getLayoutId() {
    return R.layout.view_live_record;
  }

  @Override
  protected void onInitView(Bundle paramBundle, View paramView) {
    setInteractive(true);
    bottomOptionLayout = (ViewGroup) findView(R.id.bottom_option_btn_layout);
    uploadSpeedView = (TextView) findView(R.id.live_record_layout_upload_speed);
    changeCameraButton = (Button) findView(R.id.change_camera_btn);
    flashButton = (Button) findView(R.id.flash_btn);
    replyButton = (Button) findView(R.id.reply_btn);
    silentButton = (Button) findView(R.id.selient_btn);
    voiceSwitchButton = (Button) findView(R.id.voice_switch_btn);
    shareButton = (Button) findView(R.id.share_btn);
    // Voice starts on; updateVoiceButton also switches the barrage queue on.
    voiceOn = true;
    updateVoiceButton(voiceOn);
    countDownView = (LiveCoverCountDownView) findView(R.id.live_record_number_view);
    initCountDownListener();
    countDownView.setCallback(countDownListener);
    // Hides the countdown when the live has already started.
    countDownView.setHidden(recordCallback.isLiveStarted());
    slideRootLayout = (LiveSlideFrameLayout) findView(R.id.slide_root_layout);
    if (recordCallback != null) {
      // The camera icon is chosen from the inverse of the front-camera state.
      if (!recordCallback.isFrontCamera()) {
        changeCameraButton.setBackgroundResource(R.drawable.n_zhibo_qinzhijigntou80);
      } else {
        changeCameraButton.setBackgroundResource(R.drawable.n_zhibo_houzhijingtou80);
      }
    }
    if (luckyHistoryView != null) {
      luckyHistoryView.setVisibility(View.VISIBLE);
    }
    // Looked up last; its click listener is attached in onViewReady.
    sendRedPacketButton = (Button) findView(R.id.send_red_packet_btn);
  }

  @Override
  protected void onViewReady(View view, Bundle savedInstanceState) {
    super.onViewReady(view, savedInstanceState);
    changeCameraButton.setOnClickListener(this);
    flashButton.setOnClickListener(this);
    replyButton.setOnClickListener(this);
    silentButton.setOnClickListener(this);
    sendRedPacketButton.setOnClickListener(this);
    voiceSwitchButton.setOnClickListener(this);
    shareButton.setOnClickListener(this);
    slideRootLayout.setSlideListener(new SlideCallback(this));
    // Slide-to-close stays off here, matching isSlideEnabled returning false.
    slideRootLayout.setSlideEnabled(false);
    if (liveInfo != null) {
      bindLiveInfo(liveInfo);
    }
    // Registered here and removed in onDestroyView, so the cache drops this listener with the
    // view.
    GroupDataCache.getInstance(liveGroupId).addListener(networkListener, true);
  }

  /**
   * Keeps the icon and the barrage queue in step with voice state: off disables the queue.
   */
  void updateVoiceButton(boolean on) {
    if (on) {
      voiceSwitchButton.setBackgroundResource(R.drawable.n_zhibo_yuyinhutong80);
    } else {
      voiceSwitchButton.setBackgroundResource(R.drawable.n_zhibo_guanbiyuyin80);
    }
    barrageManager.setQueueEnabled(on);
  }

  @Override
  protected void onSetupTracking() {
    super.onSetupTracking();
    // Adds one more event type code to the tracked set after the base class's.
    eventTypes.add(1114134);
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    GroupDataCache.getInstance(liveGroupId).removeListener(networkListener);
  }

  /**
   * 恢复底部操作区域的显示
   */
  @Override
  public void onPanelShown() {
    super.onPanelShown();
    bottomOptionLayout.setVisibility(View.VISIBLE);
    if (wasHidden) {
    }
  }

  @Override
  public void onNameChanged(String name) {
    super.onNameChanged(name);
  }

  boolean wasHidden = false;

  @Override
  public void onClick(View v) {
    super.onClick(v);
    if (v == replyButton) {
      // Only the bottom layout is hidden while the panel is open; onPanelShown restores it.
      bottomOptionLayout.setVisibility(View.GONE);
      panel.show();
      setPanelVisible(true);
    } else if (v == silentButton) {
      if (recordCallback != null) {
        // toggleMic's result picks the icon: true gives the _n drawable, false the _s one.
        if (recordCallback.toggleMic()) {
          silentButton.setBackgroundResource(R.drawable.live_b_maikefeng_88_n);
        } else {
          silentButton.setBackgroundResource(R.drawable.live_b_maikefeng_88_s);
        }
      }
    } else if (v == changeCameraButton) {
      if (recordCallback != null) {
        if (!recordCallback.flipCamera()) {
          changeCameraButton.setBackgroundResource(R.drawable.n_zhibo_houzhijingtou80);
        } else {
          changeCameraButton.setBackgroundResource(R.drawable.n_zhibo_qinzhijigntou80);
        }
        // After any flip the flash icon is reset to the same drawable.
        flashButton.setBackgroundResource(R.drawable.n_zhibo_kaideng80);
      }
    } else if (v == flashButton) {
      if (recordCallback != null) {
        // When isFrontCamera() is true, the flash can't be used: a toast is shown and the flash
        // icon is reset.
        if (recordCallback.isFrontCamera()) {
          ToastUtils.showShort(R.string.live_front_camera_none_light);
          flashButton.setBackgroundResource(R.drawable.n_zhibo_kaideng80);
        } else {
          // toggleFlash's result picks the icon: true shows the guandeng drawable, false the
          // kaideng one.
          if (recordCallback.toggleFlash()) {
            flashButton.setBackgroundResource(R.drawable.n_zhibo_guandeng80);
          } else {
            flashButton.setBackgroundResource(R.drawable.n_zhibo_kaideng80);
          }
        }
      }
    } else if (v == sendRedPacketButton) {
      // Interaction is off while the red-packet dialog is open; DismissListener receives this
      // fragment when the dialog is dismissed.
      setInteractive(false);
      LuckyDialogFragment.showLucky(getFragmentManager(), 0, 0L, 0L, null, liveId, LuckyDialogFragment.LuckyDialogType.SEND_LIVE_RECORD.ordinal()).setOnDismissListener(new DismissListener(this));
    } else if (v == luckyHistoryView) {
      LuckyDialogFragment.showLucky(getFragmentManager(), 0, 0L, 0L, null, liveId, LuckyDialogFragment.LuckyDialogType.LIVE_HISTORY_RECORD.ordinal());
    } else if (v == voiceSwitchButton) {
      // Turning voice off goes through a confirm dialog whose OK runs DisableRecordClickListener.
      // Turning it on sends requestSwitchSound right away and updates the button and queue.
      if (voiceOn) {
        new ConfirmDialog.Builder(hostActivity).setLeftButton(AppUtils.getStringRes(R.string.cancel), new CloseClickListener(this)).setRightButton(AppUtils.getStringRes(R.string.tip_ok), new DisableRecordClickListener(this)).setMessage(AppUtils.getStringRes(R.string.live_record_switchvoice_close_msg)).setTitle(AppUtils.getStringRes(R.string.live_record_switchvoice_close_title)).create().show();
      } else {
        LiveCommandSender.requestSwitchSound(liveId, true);
        voiceOn = true;
        updateVoiceButton(voiceOn);
      }
    } else if (v == shareButton) {
      // Shares only when liveInfo, recordCallback and its init info are all present. The live title
      // is used as the title.
      if (liveInfo != null && recordCallback != null && recordCallback.getInitInfo() != null) {
        String url = liveInfo.getAvatarUrl();
        String title = recordCallback.getLiveTitle();
        ShareInfo media = new ShareInfo(title, title, url, recordCallback.getHostUser().getNickname());
        new LiveShareDialog(hostActivity, media, liveInfo.getUid(), liveInfo.getNickname(), recordCallback.getInitInfo().getNewsId()).show();
      }
    }
  }

  @Override
  protected boolean isSlideEnabled() {
    return false;
  }

  @Override
  protected void onExitRequested() {
    // With the countdown gone, exiting asks for confirmation. While it is shown or invisible, the
    // room is left instead.
    if (countDownView.getVisibility() == View.GONE) {
      new ConfirmDialog.Builder(hostActivity).setLeftButton(AppUtils.getStringRes(R.string.cancel), new CancelClickListener(this)).setRightButton(AppUtils.getStringRes(R.string.dialog_confirm), new StartRecordClickListener(this)).setMessage(AppUtils.getStringRes(R.string.live_end_msg)).create().show();
    } else {
      // Assumes recordCallback was set in onAttach.
      recordCallback.exitRoom();
    }
  }

  @Override
  public boolean onBackPressed() {
    // Returns true in every case, so back is always consumed; the exit flow runs only when the
    // base class did not handle it.
    if (!super.onBackPressed()) {
      onExitRequested();
    }
    return true;
  }

  public void setLiveInfo(UserInfo live) {
    liveInfo = live;
  }

  void bindLiveInfo(UserInfo live) {
    if (live != null) {
      setLiveInfo(live);
      // Stores the info, then posts CoverInfoTask on the handler; null is ignored.
      handler.post(new CoverInfoTask(this, live));
    }
  }

  private void initCountDownListener() {
    countDownListener = new CountDownCallback(this);
  }

  @Override
  public void onEventReceived(ResponseEntity event) {
    // Events are handed to PlayerEventTask on the UI thread.
    hostActivity.runOnUiThread(new PlayerEventTask(this, event));
  }

  @Override
  public void onBarrageUpdated(List<JyLiveBrarrage> barrages) {
    super.onBarrageUpdated(barrages);
    // Shows the tip at most once per fragment. Example: the first update with no wired headset
    // posts RefreshTask and sets the flag, so later updates skip it even if the headset is still
    // unplugged.
    if (!headsetTipShown && !isHeadsetPlugged()) {
      postAction(new RefreshTask(this));
      headsetTipShown = true;
    }
  }

  private boolean isHeadsetPlugged() {
    AudioManager audioManager = (AudioManager) hostActivity.getSystemService(Context.AUDIO_SERVICE);
    return audioManager.isWiredHeadsetOn();
  }

  private EmptyDataListener networkListener = new CoverRecordListener(this);

  /**
   * Mirrors the voice switch; starts true and changes in onClick.
   */
  boolean voiceOn = true;

  /**
   * Set once the headset tip has been posted; never reset.
   */
  private boolean headsetTipShown = false;

  final void showHeadsetTip() {
    ((ViewStub) findView(R.id.live_headset_vb)).inflate();
    View headsetView = findView(R.id.headset_tishi_layout);
    // The tip starts 48 dp (in pixels) above its place and slides down over 2000 ms. Because
    // fillAfter is set, it stays in place until SlideOutAnimationListener, given the view and
    // distance, takes over.
    int delta = AppUtils.dpToPxApp(48.0F);
    if (headsetView != null) {
      headsetView.setVisibility(View.VISIBLE);
      TranslateAnimation animation = new TranslateAnimation(0.0F, 0.0F, -delta, 0.0F);
      animation.setFillAfter(true);
      animation.setDuration(2000L);
      animation.setAnimationListener(new SlideOutAnimationListener(this, headsetView, delta));
      headsetView.startAnimation(animation);
    }
  }
}
