/*
 * Shows a small-video message as a cover image with a muted, looping inline preview, and opens the
 * full player on tap. bindContent loads the cover, then looks for a playable file: the entity's
 * local path if it exists, else a cache path. When no file exists it starts a download and stops
 * there. Once a path is known it passes playState to eventListener. The playback fields are
 * package-visible so the listener objects made with this view can read and change them while
 * driving ensureVideoView, startPlayback and resumePlayback. releasePlayer tears everything down
 * on pause and detach, and resumeItem rebinds from scratch.
 */
package com.obdarex.withu.views.feed.flow;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.obdarex.core.process.command.UrlUtils;
import com.obdarex.core.process.db.entity.ImageMessage2;
import com.obdarex.withu.R;
import com.obdarex.withu.activity.SmallVideoPlayerActivity;
import com.obdarex.withu.album.AlbumManager;
import com.obdarex.withu.album.EventBroadcaster;
import com.obdarex.withu.album.HttpRequestHelper;
import com.obdarex.withu.storage.CachePathHelper;
import com.obdarex.withu.util.AppUtils;
import com.obdarex.withu.util.CallGuard;
import com.obdarex.core.util.Logger;
import com.obdarex.sdk.download.Downloader;
import com.obdarex.sdk.util.FileUtils;
import com.obdarex.withu.imageloader.util.ImageLoaderHelper;
import com.obdarex.withu.imageloader.util.LoadParam;

import java.io.File;
import java.io.IOException;

/**小视频消息*/
public class FeedFlowVideoItemLayout extends FeedFlowBaseItemLayout implements View.OnClickListener {
  /**小视频消息*/
  private ViewGroup mainLayout;
  /**
   * Inflated only once, by ensureVideoView, and the inflated layout supplies videoView.
   */
  private ViewStub videoStub;
  ImageView playImage;
  private ImageView shadeImage;
  ProgressBar progressBar;

  /**小视频*/
  private TextureView videoView;
  Surface videoSurface;
  MediaPlayer mediaPlayer;
  /**
   * startPlayback does nothing while this is false; releasePlayer clears it.
   */
  boolean surfaceReady;

  /** 播放状态 */
  int playState = 0;

  /**
   * resumePlayback requires this to be true; releasePlayer clears it.
   */
  boolean playing;
  /**
   * Stays null while the video is still downloading, which stops playback from starting.
   */
  String videoPath;

  ImageMessage2 videoEntity;

  /** 播放完成回调 */
  private MediaPlayer.OnCompletionListener completionListener = new VideoCompletionListener(this);

  /** 播放准备回调 */
  private MediaPlayer.OnPreparedListener preparedListener = new VideoPreparedListener(this);

  /** 播放失败回调 */
  private MediaPlayer.OnErrorListener errorListener = new VideoErrorListener(this);

  /** 播放surface回调 */
  private TextureView.SurfaceTextureListener surfaceTextureListener = new VideoSurfaceListener(this);

  /** 播放广播 */
  EventBroadcaster.EventListener eventListener = new VideoPlayStateListener(this);

  /** 下载回调 */
  Downloader.Callback downloadListener = new VideoShareCallback(this);
  public FeedFlowVideoItemLayout(Context context) {
    super(context);
  }

  public FeedFlowVideoItemLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public FeedFlowVideoItemLayout(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();

    mainLayout = (ViewGroup)findViewById(R.id.feedflow_smallvideo_mainlayout);
    videoStub = (ViewStub) findViewById(R.id.feedflow_smallvideo_viewstub);
    playImage = (ImageView)findViewById(R.id.feedflow_smallvideo_play_image);
    progressBar = (ProgressBar)findViewById(R.id.feedflow_smallvideo_progress_bar);
    shadeImage = (ImageView)findViewById(R.id.feedflow_smallvideo_shade);

    videoStub.setOnClickListener(this);
    playImage.setOnClickListener(this);
    // Registered once per inflation, so play-state events reach this row from then on.
    EventBroadcaster.getInstance().register(eventListener);

    // The height is three quarters of the screen width minus 20dp. For example, 1080px minus 60px
    // at 3x density is 1020, giving 765px.
    int screenWidth = AppUtils.getScreenWidthApp() - AppUtils.dpToPxApp(20f);
    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mainLayout.getLayoutParams();
    layoutParams.height = (int) ((screenWidth / 4f) * 3);
    mainLayout.setLayoutParams(layoutParams);

    applyShadow();
  }

  @Override
  protected void bindContent() {
    super.bindContent();

    // Hidden on every bind; ensureVideoView makes it visible again.
    if (videoView != null) {
      videoView.setVisibility(View.INVISIBLE);
    }

    videoEntity = (ImageMessage2)entity;

    // With no next entity the padding stays as it was. A next entity of type -2 gets 1dp, any
    // other gets 10dp.
    if (thirdEntity != null) {
      final int paddingBottom;
      switch (thirdEntity.getType()) {
        case -2:
          paddingBottom = AppUtils.dpToPxApp(1f);
          break;

        default:
          paddingBottom = AppUtils.dpToPxApp(10f);
          break;
      }

      setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), paddingBottom);
    }

    playImage.setBackgroundResource(R.drawable.n_i_shipin_72);
    LoadParam param = new LoadParam();
    // Uses the measured size, which is 0 before the first layout pass.
    param.exactWidth = playImage.getMeasuredWidth();
    param.exactHeight = playImage.getMeasuredHeight();
    ImageLoaderHelper.displayImage(videoEntity.getImgUrl(), playImage, param);

    // Hidden unless a download starts further down.
    progressBar.setVisibility(View.GONE);

    if (!TextUtils.isEmpty(videoEntity.getLocalPath()) && FileUtils.fileExists(videoEntity.getLocalPath())) {
      videoPath = videoEntity.getLocalPath();
    } else {
      // 本地文件不可用, 查找缓存路径, 不存在则下载
      String server = UrlUtils.resolveServerAddress(videoEntity.getUrl());
      String path = videoEntity.getUrl();
      if (UrlUtils.isServerPath(path)) {
        path = CachePathHelper.getCachePath(videoEntity.getUrl());
      }

      File file = new File(path);
      // A missing file leaves videoPath null, shows the progress bar and requests a download with
      // downloadListener. It returns early, so no play event is sent on this bind.
      if (!file.exists()) {
        videoPath = null;

        // 下载视频
        progressBar.setVisibility(View.VISIBLE);
        HttpRequestHelper.sendRequest(server, path, downloadListener);
        return;
      } else {
        videoPath = path;
        // Stored on the entity, so the next bind takes the local-path branch.
        videoEntity.setLocalPath(path);
      }
    }

    if (!TextUtils.isEmpty(videoPath)) {
      eventListener.onEvent(playState);
    }
  }

  private void applyShadow() {
    shadeImage.setBackgroundResource(R.drawable.adapative_shipinzhezhao_n_m);
  }

  /**
   * surface就绪后创建播放器并异步准备
   */
  final void startPlayback() {
    // Returns quietly unless a surface, a path and surfaceReady are all present.
    if (videoSurface == null || TextUtils.isEmpty(videoPath) || !surfaceReady) {
      return;
    }

    // A new player is made on each call. It is muted, looping and prepared asynchronously, so
    // playback waits for preparedListener.
    mediaPlayer = new MediaPlayer();

    try {
      mediaPlayer.setDataSource(videoPath);
      mediaPlayer.setSurface(videoSurface);
      mediaPlayer.setVolume(0, 0);
      mediaPlayer.setOnCompletionListener(completionListener);
      mediaPlayer.setOnErrorListener(errorListener);
      mediaPlayer.setOnPreparedListener(preparedListener);
      mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
      mediaPlayer.setLooping(true);
      mediaPlayer.prepareAsync();
    } catch (IOException e) {
      e.printStackTrace();
      mediaPlayer.release();
      mediaPlayer = null;
    } catch (IllegalStateException e) {
      e.printStackTrace();
    }
  }

    /**
     * 按条件启动或恢复播放
     */
    final void resumePlayback() {
        try {
      // Runs only when playing is true and playState is 0; otherwise the cover stays visible. A
      // null player throws here, and the catch below logs it.
      if (!playing || playState != 0) {
        playImage.setVisibility(View.VISIBLE);
        return;
      }

      // A stopped player is started; one already playing hides the cover instead.
      if (!mediaPlayer.isPlaying()) {
        mediaPlayer.start();
      } else {
        playImage.setVisibility(View.INVISIBLE);
      }
    } catch (Exception e) {
      Logger.error("WithU", "", e);
    }
  }

  @Override
  public void onDetach() {
    super.onDetach();
    releasePlayer();
    // videoEntity must already be bound, because its URL is the key for removing the download
    // listener.
    AlbumManager.getInstance().getExecutor().removeListener(videoEntity.getUrl(), downloadListener);
  }

  final void releasePlayer() {
    if (mediaPlayer != null) {
      try {
        // stop() can throw when the player was never prepared; the error is logged, and reset and
        // release still run.
        mediaPlayer.stop();
      } catch (IllegalStateException e) {
        Logger.error("WithU", "", e);
      }
      mediaPlayer.reset();
      mediaPlayer.release();
      mediaPlayer = null;
    }

    if (videoSurface != null) {
      videoSurface.release();
      videoSurface = null;
    }
    // The cover comes back and both flags are cleared, so playback needs a fresh surface before it
    // can start again.
    playImage.setVisibility(View.VISIBLE);
    surfaceReady = false;
    playing = false;
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.feedflow_smallvideo_viewstub:
      case R.id.feedflow_smallvideo_play_image:
      case R.id.feedflow_smallvideo_view:
        // The player opens only when blockIfInCall returns false.
        if (! CallGuard.blockIfInCall(false)) {
          SmallVideoPlayerActivity.start(context, videoEntity.getImgUrl(), videoEntity.getUrl(), 0L);
        }
        break;

      default:
        break;
    }
  }

  @Override
  public void pauseItem() {
    // 停止播放
    super.pauseItem();
    // Pausing frees both the player and the surface.
    releasePlayer();
  }

  @Override
  public void resumeItem() {
    // 重启播放
    super.resumeItem();
    // Resuming rebinds everything, which checks the file again and may start a new download.
    bindContent();
  }

  /**
   * Inflates the stub on the first call only, then makes both the cover and the texture view
   * visible.
   */
  final void ensureVideoView() {
    if (videoView == null) {
      videoStub.inflate();

      videoView = (TextureView) findViewById(R.id.feedflow_smallvideo_view);
      videoView.setSurfaceTextureListener(surfaceTextureListener);
      videoView.setOnClickListener(this);
    }
    playImage.setVisibility(View.VISIBLE);
    videoView.setVisibility(View.VISIBLE);
  }
}
