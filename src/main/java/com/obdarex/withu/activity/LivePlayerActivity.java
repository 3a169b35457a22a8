/*
 * Plays a group's live broadcast or its playback. start and startFromNotification put the group
 * id, live id and optional preview URL in extras; initDatas reads them, initViews shows a blurred
 * preview and a loading message, and initActions registers this activity with a
 * LiveEventDispatcher and calls resumeLive. Each dispatcher callback is posted to the UI thread as
 * a task that receives this activity, which lets it switch in the play or playback fragment
 * through switchFragment or show the end summary. A heartbeat event calls resumeLive again.
 * onDestroy detaches the listener, calls finishLive if a play fragment was created, and after a
 * notification launch may open FeedFlowActivity.
 */
package com.obdarex.withu.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdarex.core.process.db.entity.JyLiveEnd;
import com.obdarex.core.process.db.entity.JyLiveWatchStart;
import com.obdarex.core.process.event.HeartbeatEvent;
import com.obdarex.core.process.event.ResponseEntity;
import com.obdarex.withu.R;
import com.obdarex.withu.imageloader.util.BlurLoadParam;
import com.obdarex.withu.imageloader.util.ImageLoaderHelper;
import com.obdarex.withu.imageloader.util.LoadParam;
import com.obdarex.withu.live.chat.LiveEventDispatcher;
import com.obdarex.withu.live.fragment.LiveBaseFragment;
import com.obdarex.withu.live.fragment.LivePlayFragment;
import com.obdarex.withu.live.fragment.LivePlaybackFragment;
import com.obdarex.withu.live.view.callback.LiveWatchCallback;
import com.obdarex.withu.util.AppUtils;
import com.obdarex.core.util.Logger;
import com.obdarex.withu.views.JyCustomButton;
import com.obdarex.withu.voip.refactor.MVoipManager;
import com.dortarix.vinnylive.LightnessControl;

public class LivePlayerActivity extends LiveBaseActivity implements LiveEventDispatcher.LiveStatusListener, LiveWatchCallback {

    LiveEventDispatcher presenter;

    private long groupId;

    /**
     * Holds -1 when the key_live_id extra is absent; at -1 the activity finishes instead of
     * resuming.
     */
    long liveId;

    private String previewUrl;

    private boolean fromNotification;

    private LivePlaybackFragment playbackFragment;

    LivePlayFragment playFragment;

    private FrameLayout containerLayout;
    ImageView previewImage;
    /**
     * Set while the preview fade-out is running so hidePreview does not start it a second time.
     */
    private boolean fadingOut;
    Animation fadeOutAnimation;
    ViewGroup detailContainer;
    /**
     * While true, showError drops its messages; onNewIntent resets it to false.
     */
    boolean suppressLoading;
    JyLiveWatchStart watchInfo;

    /**
     * The extra keys written here must match the ones read in initDatas and onNewIntent.
     */
    public static void start(Context context, long gid, long liveId, String previewUrl) {
        Intent intent = new Intent(context, LivePlayerActivity.class);
        intent.putExtra("key_gid", gid);
        intent.putExtra("key_live_id", liveId);
        intent.putExtra("key_preview_url", previewUrl);
        context.startActivity(intent);
    }

    /**
     * No preview URL is passed, so loadPreviewImage draws nothing; key_notification makes
     * onDestroy consider opening FeedFlowActivity.
     */
    public static void startFromNotification(Context context, long groupId, long liveId) {
        Intent intent = new Intent(context, LivePlayerActivity.class);
        intent.putExtra("key_gid", groupId);
        intent.putExtra("key_live_id", liveId);
        intent.putExtra("key_notification", true);
        context.startActivity(intent);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        suppressLoading = false;
        Logger.d(className, "=======onNewIntent======");
        // Undoes the most recent transaction added by switchFragment.
        getSupportFragmentManager().popBackStack();
        playFragment = null;
        playbackFragment = null;
        groupId = getIntent().getLongExtra("key_gid", -1);
        liveId = getIntent().getLongExtra("key_live_id", -1);
        previewUrl = getIntent().getStringExtra("key_preview_url");
        fromNotification = getIntent().getBooleanExtra("key_notification", false);
        this.loadPreviewImage();
        showMessage(AppUtils.getStringRes(R.string.live_status_loading));
        if (liveId != -1) {
            presenter.resumeLive(liveId);
        } else {
            finish();
        }
    }

    @Override
    protected void initDatas(Bundle savedInstanceState) {
        super.initDatas(savedInstanceState);
        Logger.d(className, "=======initDatas======");
        groupId = getIntent().getLongExtra("key_gid", -1);
        liveId = getIntent().getLongExtra("key_live_id", -1);
        previewUrl = getIntent().getStringExtra("key_preview_url");
        fromNotification = getIntent().getBooleanExtra("key_notification", false);
        presenter = new LiveEventDispatcher();
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        Logger.d(className, "=======initViews======");
        LightnessControl.setLightnessMax(this);
        // Keeps the display from sleeping while the stream plays.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_live_player);
        containerLayout = (FrameLayout) findViewById(R.id.container_layout);
        previewImage = (ImageView) findViewById(R.id.live_preview_img);
        // Must follow the findViewById calls, since the blurred image is drawn into previewImage.
        this.loadPreviewImage();
        showMessage(AppUtils.getStringRes(R.string.live_status_loading));
    }

    @Override
    protected void initActions(Bundle savedInstanceState) {
        Logger.d(className, "=======initActions======");
        // The listener is set before resumeLive so that its results reach this activity.
        presenter.setStatusListener(this);
        if (liveId != -1) {
            presenter.resumeLive(liveId);
        } else {
            finish();
        }
    }


    @Override
    public void showError(String message) {
        if(suppressLoading)return;
        showMessage(message);
    }

    @Override
    public void hidePreview() {
        // Runs at most once while the preview is still visible; the fade animation is loaded on
        // first use and reused afterwards.
        if (!fadingOut && previewImage.getVisibility() == View.VISIBLE) {
            fadingOut = true;
            if (fadeOutAnimation == null) {
                fadeOutAnimation = AnimationUtils.loadAnimation(activity, android.R.anim.fade_out);
            }
            fadeOutAnimation.setAnimationListener(new LiveStatusAnimationListener(this));
            previewImage.startAnimation(fadeOutAnimation);
            // Passes null to showMessage, the same call showLiveSummary makes before drawing its
            // summary.
            showMessage(null);
        }
    }

    @Override
    public void onWatchEnded(JyLiveWatchStart watch, JyLiveEnd end) {
        runOnUiThread(new LiveEndTask(this, end, watch));
    }


    @Override
    protected void initData() {
        processTypes.add(4);
    }

    @Override
    public void onProcessEvent(ResponseEntity response) {
        // Other event types are ignored; a heartbeat asks the dispatcher to resume the current
        // live id.
        if (response instanceof HeartbeatEvent) {
            presenter.resumeLive(liveId);
        }
    }


    @Override
    public void onLiveStart(long mid, JyLiveWatchStart watch, LiveEventDispatcher.WatchState state, int code, String s) {
        // All callback arguments go to the task, which does its UI work on the main thread.
        runOnUiThread(new LivePlayStartTask(this, mid, code, watch, state, s));
    }

    @Override
    public void onLiveEnd(long mid, int code, String s, JyLiveEnd end) {
        runOnUiThread(new LiveEndNotifyTask(this, code, end));
    }

    @Override
    public void onLiveState(long mid, LiveEventDispatcher.LiveState state, JyLiveEnd end, int code, String s) {
        runOnUiThread(new LiveStateChangeTask(this, mid, state, end));
    }


    /**
     * The first call stamps groupId as owner on the watch data and creates the fragment; later
     * calls return while it is added, or re-add the existing fragment after it has been popped.
     */
    void showLivePlayFragment(JyLiveWatchStart watch) {
        if (playFragment == null) {
            watch.setOwnerId(groupId);
            playFragment = LiveBaseFragment.newInstance(LivePlayFragment.class, watch);
        } else if (playFragment.isAdded()) {
            return;
        }
        switchFragment(playFragment);
    }

    /**
     * Same rules as showLivePlayFragment, applied to the playback fragment.
     */
    void showPlaybackFragment(JyLiveWatchStart info) {
        if (playbackFragment == null) {
            info.setOwnerId(groupId);
            playbackFragment = LiveBaseFragment.newInstance(LivePlaybackFragment.class, info);
        } else if (playbackFragment.isAdded()) {
            return;
        }
        switchFragment(playbackFragment);
    }

    /**
     * Replaces the container content and adds the change to the back stack so onNewIntent can pop
     * it; commitAllowingStateLoss lets the commit go through even after the activity state has
     * been saved, with that change possibly lost on restore.
     */
    private void switchFragment(Fragment fragment) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(containerLayout.getId(), fragment);
        ft.addToBackStack(null);
        ft.commitAllowingStateLoss();
    }

    @Override
    protected void onDestroy() {
        // Detaches first so no dispatcher callback posts tasks to a dying activity.
        presenter.setStatusListener(null);
        if (playFragment != null) {
            // A non-null play fragment means a live playback was started, so the dispatcher is
            // told it ended.
            presenter.finishLive(liveId);
        }
        if (fromNotification) {
            fromNotification = false;
            // Only when this is the single activity in its task and no VoIP call is active is
            // FeedFlowActivity opened for the group; the null-animation transition applies
            // whenever the task check passes.
            if (AppUtils.isSingleActivityTask(this)) {
                if (MVoipManager.getInstance().getCallInfo() == null) {
                    FeedFlowActivity.startWithNotification(this, groupId, -1, true);
                }
                overridePendingTransition(R.anim.slide_null, R.anim.slide_null);
            }
        }
        super.onDestroy();
    }

    final void loadPreviewImage() {
        // Skips null or empty URLs; otherwise it draws the image blurred at radius 15 without
        // caching it in memory.
        if (!TextUtils.isEmpty(previewUrl)) {
            BlurLoadParam param = new BlurLoadParam();
            param.cacheInMemory = false;
            param.setBlurRadius(15);
            ImageLoaderHelper.displayImage(previewUrl, previewImage, param);
        }
    }

    final void showLiveSummary(JyLiveWatchStart info, JyLiveEnd end) {
        showMessage(null);
        // Fills the summary only when detailContainer is set and both info and end are present;
        // the message is passed null in every case.
        if (detailContainer != null && info != null && end != null) {
            ImageView head = (ImageView) this.findViewById(R.id.anchor_head_img);
            TextView nm = (TextView) this.findViewById(R.id.anchor_name_text);
            TextView watchNum = (TextView) this.findViewById(R.id.watch_num_text);
            TextView likeNum = (TextView) this.findViewById(R.id.praise_num_text);
            TextView time = (TextView) this.findViewById(R.id.time_text);
            JyCustomButton fbtn = (JyCustomButton) this.findViewById(R.id.sure_btn);
            TextView packText = (TextView) this.findViewById(R.id.red_content_text);
            // The red-packet line is hidden for playback; for a live watch it reads received
            // label, grab amount in color cc6, currency, four spaces, sent label, reward in cc6,
            // currency.
            if (playbackFragment != null) {
                packText.setVisibility(View.GONE);
            } else {
                SpannableStringBuilder builder = new SpannableStringBuilder();
                builder.append(AppUtils.getStringRes(R.string.live_packet_player_receive));
                SpannableString snum = new SpannableString(end.getGrab() + "");
                snum.setSpan(new ForegroundColorSpan(AppUtils.getColorOrDefault(R.color.cc6)), 0, snum.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.append(snum);
                builder.append(AppUtils.getStringRes(R.string.live_rmb) + "    " + AppUtils.getStringRes(R.string.live_packet_recorder_send));
                SpannableString snum2 = new SpannableString(end.getReward() + "");
                snum2.setSpan(new ForegroundColorSpan(AppUtils.getColorOrDefault(R.color.cc6)), 0, snum2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.append(snum2);
                builder.append(AppUtils.getStringRes(R.string.live_rmb));
                packText.setText(builder);
            }
            fbtn.setOnClickListener(new LivePlayerFinishClickListener(this));
            if (info.getAnchor() != null) {
                nm.setText(info.getAnchor().getName());
                ImageLoaderHelper.displayImage(info.getAnchor().getAvatarUrl(), head, new LoadParam());
            }
            watchNum.setText(info.getWatchCount() + "");
            likeNum.setText(info.getLikeCount() + "");
            // Duration is in milliseconds: 125000 gives l = 2 minutes and m = 5 seconds, shown as
            // "2:5" without zero padding.
            long l = end.getLiveDuration() / 60000;
            long m = (end.getLiveDuration() % 60000) / 1000;

            if (end.getLiveDuration() != 0) {
                time.setVisibility(View.VISIBLE);
                time.setText(AppUtils.getStringOrEmpty(R.string.live_record_time) + l + ":" + m);
            } else {
                // INVISIBLE keeps the time field's space in the layout when the duration is zero.
                time.setVisibility(View.INVISIBLE);
            }
        }
    }


    @Override
    public void onBackPressed() {
        // finish is called after the default back handling, which may only pop a fragment, so the
        // activity also closes.
        super.onBackPressed();
        finish();
    }
}
