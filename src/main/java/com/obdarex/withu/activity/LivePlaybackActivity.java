/*
 * Plays a recorded broadcast with `ExoMediaPlayer` onto a `SurfaceView`. `initDatas` reads the
 * live id, which `initViews` needs for the cover fragment, so it must run first. `initActions`
 * only adds the surface callback. Each `surfaceCreated` joins the room, and `onRoomJoined` stores
 * the playback address and calls `startPlayback`. The player is released on every `onPause` with
 * its position saved, then rebuilt by `onResume` through `startPlayback` once an address is known,
 * seeking back to that position. Player states drive the loading text and the preview image, and
 * errors offer retry or exit.
 */
package com.obdarex.withu.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.google.android.exoplayer.ExoPlayer;
import com.google.android.exoplayer.util.Util;
import com.obdarex.core.process.db.entity.JyLiveBrarrage;
import com.obdarex.core.process.db.entity.JyLiveWatchStart;
import com.obdarex.withu.QinJianApplication;
import com.obdarex.withu.R;
import com.obdarex.withu.exoplayer.ExoMediaPlayer;
import com.obdarex.withu.exoplayer.ExtractorRendererBuilder;
import com.obdarex.withu.live.controller.LiveRoomController;
import com.obdarex.withu.imageloader.util.ImageLoaderHelper;
import com.obdarex.withu.imageloader.util.LoadParam;
import com.obdarex.withu.live.fragment.LiveCoverPlayBackFragment;
import com.obdarex.withu.utils.CommonDialog;
import com.obdarex.core.util.Logger;
import com.obdarex.withu.utils.ResUtils;
import com.obdarex.withu.util.ToastUtils;
import com.dortarix.vinnylive.GestureUtils;

import java.util.List;

/**
 * 直播回放页面
 */
public class LivePlaybackActivity extends LiveBaseActivity implements SurfaceHolder.Callback,
        ExoMediaPlayer.PlayerEventListener, LiveRoomController.RoomListener {
    private final String logTag = "LivePlaybackActivity";
    private long liveId;
    private String previewUrl;

    private SurfaceView surfaceView;
    private ImageView previewImage; // 回放画面预览图
    LiveCoverPlayBackFragment coverFragment;
    /**
     * Null until `onRoomJoined`; `onResume` uses a non-empty value as the sign that playback can
     * start.
     */
    String playbackUrl;

    private ExoMediaPlayer player;
    private final LiveRoomController roomController = new LiveRoomController();
    /**
     * True when the current player still needs `prepare()`, either because it was just built or
     * because `onError` ran; `startPlayback` clears it after preparing.
     */
    private boolean pendingPrepare;
    /**
     * Position saved by `releasePlayer`; 0 before the first release, and applied with `seekTo`
     * when the next player is built.
     */
    private long savedPosition;

    public static void start(Context context, long liveId, String previewUrl) {
        Intent intent = new Intent(context, LivePlaybackActivity.class);
        intent.putExtra("key_live_id", liveId);
        intent.putExtra("key_preview_url", previewUrl);
        context.startActivity(intent);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_live_play_back);
        surfaceView = (SurfaceView) findViewById(R.id.surface_view);
        previewImage = (ImageView) findViewById(R.id.live_preview_img);
        JyLiveWatchStart watch = new JyLiveWatchStart();
        watch.setLiveId(liveId);
        coverFragment = LiveCoverPlayBackFragment.newInstance(LiveCoverPlayBackFragment.class, watch);
        coverFragment.showIn(getSupportFragmentManager());

        loadPreviewImage();
    }

    @Override
    protected void initDatas(Bundle savedInstanceState) {
        super.initDatas(savedInstanceState);
        liveId = getIntent().getLongExtra("key_live_id", -1L);
        previewUrl = getIntent().getStringExtra("key_preview_url");

        // -1 means the launcher passed no live id.
        if (liveId == -1L) {
            showErrorAndExit(ResUtils.getString(R.string.live_param_error));
        }
    }

    @Override
    protected void initActions(Bundle savedInstanceState) {
        surfaceView.getHolder().addCallback(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // A player surviving from an earlier surface is pointed at the new one. The room is joined
        // on every surface creation, so a recreated surface leads to another `onRoomJoined` and
        // `startPlayback`.
        if (player != null) {
            player.setSurface(holder.getSurface());
        }

        roomController.setRoomListener(this);
        roomController.joinRoom(liveId);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The player stops using the surface before `surfaceDestroyed` returns, after which the
        // surface must not be drawn to.
        if (player != null) {
            player.clearSurface();
        }
    }

    @Override
    public void onStateChanged(boolean playWhenReady, int playbackState) {
        StringBuilder text = new StringBuilder("onStateChanged:");
        text.append("playWhenReady=").append(playWhenReady).append(", playbackState=");
        // Only buffering shows the loading text; ready clears the preview and sets the cover's
        // play state, ended clears the preview, and every state is logged.
        switch (playbackState) {
            case ExoPlayer.STATE_IDLE:
                text.append("idle");
                break;
            case ExoPlayer.STATE_PREPARING:
                text.append("preparing");
                break;
            case ExoPlayer.STATE_BUFFERING:
                text.append("buffering");
                showMessage(ResUtils.getString(R.string.live_status_loading));
                break;
            case ExoPlayer.STATE_READY:
                text.append("ready");
                clearPreview();
                coverFragment.setPlayState(0);
                break;
            case ExoPlayer.STATE_ENDED:
                text.append("ended");
                clearPreview();
                break;
            default:
                text.append("unknown");
                break;
        }
        Logger.d(logTag, text.toString());
    }

    @Override
    public void onError(Exception e) {
        // Marks the existing player as needing `prepare()`, so a retry through `startPlayback`
        // prepares it again rather than building a new one.
        pendingPrepare = true;
        if (ResUtils.isNetworkAvailable()) {
            final CommonDialog confirmDialog = new CommonDialog(LivePlaybackActivity.this).create();
            confirmDialog.setMessage(ResUtils.getResString(R.string.live_playback_error))
                    .setNegativeButtonRes(R.string.live_playback_cancel, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            confirmDialog.dismiss();
                            finish();
                        }
                    })
                    .setPositiveButtonRes(R.string.live_playback_retry, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            confirmDialog.dismiss();
                            startPlayback(true);
                        }
                    }).show();
        } else {
            // Offline, no retry is offered; the no-network text and the playback error are joined
            // by a newline and the screen closes.
            StringBuilder errMsg = new StringBuilder(ResUtils.getResString(R.string.tips_toast_no_net_error))
                    .append("\n").append(ResUtils.getResString(R.string.live_playback_error));
            ToastUtils.show(errMsg.toString());
            finish();
        }
    }

    @Override
    public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
        // Fills the area while keeping the video's aspect ratio, so one side overflows the screen
        // and is cut off.
        GestureUtils.Screen screen = GestureUtils.getScreenPix(LivePlaybackActivity.this);

        screen.heightPixels -= 40;
        int tempWidth = screen.widthPixels;
        int tempHeight = screen.heightPixels;

        // 按视频比例铺满屏幕，超出部分裁掉
        if (tempWidth * height > tempHeight * width) {
            tempHeight = tempWidth * height / width;
        } else {
            tempWidth = tempHeight * width / height;
        }
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(tempWidth, tempHeight);

        surfaceView.setLayoutParams(lp);
        // The surface buffer is sized to the same dimensions as the layout.
        surfaceView.getHolder().setFixedSize(lp.width, lp.height);
    }

    @Override
    public void onRoomJoined(final JyLiveWatchStart liveRoomEntity) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                playbackUrl = liveRoomEntity.getPlaybackRtmpAddr();
                // No recording address means nothing can be played, so the screen reports it and
                // closes.
                if (TextUtils.isEmpty(playbackUrl)) {
                    showErrorAndExit(ResUtils.getString(R.string.playback_recovery_failed_text));
                } else {
                    startPlayback(true);
                }
            }
        });
    }

    @Override
    public void onBarragesLoaded(List<JyLiveBrarrage> liveBrarrageEntityList) {

    }

    @Override
    public void onBarragesReceived(List<JyLiveBrarrage> danmuBeanList) {
        coverFragment.getBarrageView().addBarrages(danmuBeanList);
    }

    private void showErrorAndExit(String errMsg) {
        ToastUtils.show(errMsg);
        finish();
    }

    private void loadPreviewImage() {
        LoadParam mOption = new LoadParam();
        mOption.loadingResId = 0;
        ImageLoaderHelper.displayImage(previewUrl, previewImage, mOption);
        showMessage(ResUtils.getString(R.string.live_status_loading));
    }

    private void clearPreview() {
        previewImage.setImageBitmap(null);
        showMessage((String) null);
    }

    private ExoMediaPlayer.RendererBuilder buildRendererBuilder() {
        // Must run after `playbackUrl` is set, because the renderer builder is created with that
        // address.
        String userAgent = Util.getUserAgent(this, "WithU.ExoPlayer");
        return new ExtractorRendererBuilder(QinJianApplication.getInstance(), userAgent, playbackUrl);
    }

    /**
     * Builds a player if none exists: it seeks to `savedPosition`, marks it for preparing and
     * binds the cover's controls. It then prepares once if needed, attaches the current surface
     * and passes `resetPosition` to `setPlayWhenReady`. All callers pass true.
     */
    private void startPlayback(boolean resetPosition) {
        if (player == null) {
            player = new ExoMediaPlayer(buildRendererBuilder());
            player.addListener(this);
            player.seekTo(savedPosition);
            pendingPrepare = true;
            coverFragment.bindPlayer(player.getPlayerControl(), true);
        }
        if (pendingPrepare) {
            player.prepare();
            pendingPrepare = false;
        }
        player.setSurface(surfaceView.getHolder().getSurface());
        player.setPlayWhenReady(resetPosition);
    }

    private void releasePlayer() {
        if (player != null) {
            // The position is read before `release` so the next `startPlayback` resumes from it.
            savedPosition = player.getCurrentPosition();
            player.release();
            player = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // On the first resume the address is not yet known; playback then starts from
        // `onRoomJoined` instead.
        if (!TextUtils.isEmpty(playbackUrl)) {
            startPlayback(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Every pause frees the player; `onResume` rebuilds it.
        releasePlayer();
    }

    @Override
    public void onDestroy() {
        if (coverFragment != null) {
            coverFragment.dismissAllowingStateLoss();
        }
        // The listener is cleared before leaving the room so no room callback reaches the closing
        // activity; the player is then released.
        roomController.setRoomListener(null);
        roomController.leaveRoom(liveId);
        releasePlayer();
        super.onDestroy();
    }
}
