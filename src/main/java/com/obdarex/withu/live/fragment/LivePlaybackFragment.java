/*
 * Plays a recorded live stream through an ExoPlayer wrapper behind a cover fragment, reporting
 * loading and end states to the live callback. onInitData resolves the URL. The player is created
 * in startPlayback on resume and released on pause and destroy. Its position is kept in
 * resumePosition, so the next player seeks back to it. Surface callbacks attach and detach the
 * player's output, and a playback error offers a retry that calls startPlayback again.
 */
package com.obdarex.withu.live.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.exoplayer.ExoPlayer;
import com.google.android.exoplayer.util.Util;
import com.obdarex.core.config.HttpConfigManager;
import com.obdarex.core.process.command.UrlUtils;
import com.obdarex.core.process.db.entity.JyLiveEnd;
import com.obdarex.withu.QinJianApplication;
import com.obdarex.withu.R;
import com.obdarex.withu.exoplayer.ExoPlayerWrapper;
import com.obdarex.withu.exoplayer.HttpRendererBuilder;
import com.obdarex.withu.util.AppUtils;
import com.obdarex.core.util.Logger;
import com.obdarex.withu.util.ToastUtils;
import com.obdarex.withu.views.ConfirmDialog;
import com.dortarix.vinnylive.GestureUtils;

public class LivePlaybackFragment extends LiveBaseFragment
        implements SurfaceHolder.Callback, ExoPlayerWrapper.ExoPlayerListener {

    private final String tag = "LivePlaybackFragment";

    private SurfaceView surfaceView;
    private ExoPlayerWrapper player;
    private String url;
    private LiveCoverPlayBackFragment coverFragment;

    /**
     * Saved by releasePlayer and sought to when the next player is created; it starts at 0.
     */
    private long resumePosition;
    /**
     * Set when the player must be prepared before playing, on creation and after an error;
     * startPlayback clears it once prepare has run.
     */
    private boolean pendingPrepare;

    public LivePlaybackFragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_live_playback, container, false);
        surfaceView = (SurfaceView) view.findViewById(R.id.surface_view);
        // The cover is a child fragment of this one; startPlayback later binds the player's
        // controls to it.
        coverFragment = LiveCoverPlayBackFragment.newInstance(LiveCoverPlayBackFragment.class, getWatchStart());
        coverFragment.showIn(getChildFragmentManager());
        return view;
    }

    @Override
    protected void onViewReady(View view) {
        SurfaceHolder holder = surfaceView.getHolder();
        // The surface may not exist yet; surfaceCreated attaches it to the player once it does.
        holder.addCallback(this);
    }

    @Override
    protected void onPrepareData() {

    }

    @Override
    protected void onInitData(Bundle savedInstanceState) {
        super.onInitData(savedInstanceState);
        url = getWatchStart().getPlaybackRtmpAddr();
        // Relative server paths are completed with the download host
        if (UrlUtils.isServerPath(url)) {
            url = HttpConfigManager.getInstance().getDownloadUrl() + url;
        }
    }

    @Override
    public void onClick(View v) {

    }

    // -------------- video presentation area -----------

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The player exists only between startPlayback and releasePlayer; startPlayback sets the
        // surface itself, so a surface created with no player is not lost.
        if (player != null) {
            player.setSurface(holder.getSurface());
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (player != null) {
            player.clearSurface();
        }
    }

    @Override
    public void onStateChanged(boolean playWhenReady, int playbackState) {
        StringBuilder builder = new StringBuilder();
        builder.append("onStateChanged:")
                .append("playWhenReady=").append(playWhenReady)
                .append(", playbackState=");
        switch (playbackState) {
            case ExoPlayer.STATE_ENDED:
                builder.append("ended");
                // At the end the cover is closed and loading is cleared. The player's duration
                // goes to the callback in a new end record.
                coverFragment.dismiss();
                hideLoading();
                JyLiveEnd liveEnd = new JyLiveEnd();
                long duration = player.getDuration();
                liveEnd.setLiveDuration(duration);
                getLiveCallback().onWatchEnded(getWatchStart(), liveEnd);
                break;
            case ExoPlayer.STATE_IDLE:
                builder.append("idle");
                break;
            case ExoPlayer.STATE_PREPARING:
                builder.append("preparing");
                break;
            case ExoPlayer.STATE_BUFFERING:
                builder.append("buffering");
                showLoading();
                break;
            case ExoPlayer.STATE_READY:
                builder.append("ready");
                hideLoading();
                coverFragment.setPlayState(0);
                break;
            default:
                builder.append("unknown");
                break;
        }
        Logger.debug(tag, builder.toString());
    }

    @Override
    public void onError(Exception e) {
        // Marking a pending prepare makes the next startPlayback, whether from the retry button or
        // a resume, prepare the player again.
        pendingPrepare = true;
        // With a network the user can retry or leave. Without one, a toast shows the no-network
        // and playback-error texts on two lines, and the activity finishes.
        if (AppUtils.hasUsableNetworkApp()) {
            ConfirmDialog dialog = new ConfirmDialog.Builder(getActivity())
                    .setLeftButton(AppUtils.getStringRes(R.string.live_playback_cancel), new ExitPlaybackListener(this))
                    .setRightButton(AppUtils.getStringRes(R.string.live_playback_retry), new RetryPlaybackListener(this))
                    .setMessage(AppUtils.getStringRes(R.string.live_playback_error))
                    .create();
            dialog.show();
        } else {
            ToastUtils.showToast(new StringBuilder(AppUtils.getStringOrEmpty(R.string.tips_toast_no_net_error))
                    .append("\n")
                    .append(AppUtils.getStringOrEmpty(R.string.live_playback_error)).toString());
            getActivity().finish();
        }
    }

    @Override
    public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
        GestureUtils.Screen screen = GestureUtils.getScreenPix(QinJianApplication.getInstance());
        screen.heightPixels = screen.heightPixels - 40;
        int w = screen.widthPixels;
        int h = screen.heightPixels;
        // Scale the video to cover the whole screen, keeping its aspect ratio
        if ((w * height) > (h * width)) {
            h = (w * height) / width;
        } else {
            w = (h * width) / height;
        }

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(w, h);

        surfaceView.setLayoutParams(params);

        // Fixing the holder size makes the surface buffer match the enlarged layout instead of the
        // view's default size.
        surfaceView.getHolder().setFixedSize(params.width, params.height);
    }

    private void showLoading() {
        getLiveCallback().showError(AppUtils.getStringRes(R.string.live_status_loading));
    }

    private void hideLoading() {
        getLiveCallback().hidePreview();
        // A null message clears any error text that is shown.
        getLiveCallback().showError(null);
    }

    private ExoPlayerWrapper.ExoMediaSource buildRendererBuilder() {
        String userAgent = Util.getUserAgent(getActivity(), "WithU.ExoPlayer");
        return new HttpRendererBuilder(QinJianApplication.getInstance(),
                userAgent, url);
    }

    /**
     * Package-private so that RetryPlaybackListener can call it. A new player seeks to
     * resumePosition and is bound to the cover. An existing player is prepared again only when
     * pendingPrepare is set. The surface and the play flag are applied on every call.
     */
    void startPlayback(boolean playWhenReady) {
        if (player == null) {
            player = new ExoPlayerWrapper(buildRendererBuilder());
            player.addListener(this);
            player.seekTo(resumePosition);
            pendingPrepare = true;
            coverFragment.bindPlayer(player.getPlayerControl(), true);
        }
        if (pendingPrepare) {
            player.prepare();
            pendingPrepare = false;
        }

        player.setSurface(surfaceView.getHolder().getSurface());
        player.setPlayWhenReady(playWhenReady);
    }

    private void releasePlayer() {
        if (player != null) {
            // The position is read before release so the next player resumes at the same point.
            resumePosition = player.getCurrentPosition();
            player.release();
            player = null;
        }
    }

    // Fragment lifecycle

    @Override
    public void onResume() {
        super.onResume();
        // Playback starts only when onInitData produced a non-empty URL.
        if (!TextUtils.isEmpty(url)) {
            startPlayback(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        releasePlayer();
    }

    @Override
    public void onDestroy() {
        releasePlayer();
        super.onDestroy();
    }
}
