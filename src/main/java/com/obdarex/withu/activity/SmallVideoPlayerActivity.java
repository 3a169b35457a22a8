/*
 * Plays a short looping video at full width over its preview image, and downloads the video first
 * when no local copy exists. The launch extras give a preview image, a video url and a duration.
 * onCreate resolves a local path or starts a download whose onFinish supplies videoUri.
 * preparePlayer waits until a surface, a uri and the readyToPlay flag are all present, then
 * prepares a MediaPlayer asynchronously; the listener objects built with this activity drive
 * playback from there. Audio focus is requested on resume and abandoned on stop, and pause and
 * resume are paired through resumePending.
 */
package com.obdarex.withu.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.obdarex.core.process.command.UrlUtils;
import com.obdarex.sdk.download.Downloader;
import com.obdarex.withu.QinJianApplication;
import com.obdarex.withu.R;
import com.obdarex.withu.album.AlbumManager;
import com.obdarex.withu.album.HttpRequestHelper;
import com.obdarex.withu.imageloader.util.ImageLoaderHelper;
import com.obdarex.withu.imageloader.util.LoadParam;
import com.obdarex.withu.player.AudioRecorder;
import com.obdarex.withu.player.XiamiPlayer;
import com.obdarex.withu.storage.CachePathHelper;
import com.obdarex.withu.util.AppUtils;
import com.obdarex.core.util.Logger;
import com.obdarex.withu.util.ToastUtils;

import java.io.File;
import java.io.IOException;

public class SmallVideoPlayerActivity extends QinJianBaseActivity
        implements View.OnClickListener, Downloader.Callback {

    private TextureView videoSurface;
    private MediaPlayer mediaPlayer;
    private Uri videoUri;
    private String videoUrl;
    private AudioManager audioManager;
    private long duration;
    ImageView previewImage;
    ProgressBar progressBar;
    private String imagePath;
    /**
     * Set by onPause only when it actually paused a playing video, so onResume restarts playback
     * only in that case.
     */
    protected boolean resumePending = false;

    private MediaPlayer.OnCompletionListener completionListener = new SmallVideoCompletionListener(this);
    private MediaPlayer.OnPreparedListener preparedListener = new SmallVideoPreparedListener(this);
    private MediaPlayer.OnErrorListener errorListener = new SmallVideoErrorListener(this);
    private TextureView.SurfaceTextureListener surfaceTextureListener = new SmallVideoSurfaceListener(this);
    private AudioManager.OnAudioFocusChangeListener audioFocusListener = new SmallVideoAudioFocusListener(this);

    /**
     * An empty or null url launches nothing. The cast requires context to be an Activity; any
     * other Context fails with ClassCastException.
     */
    public static void start(Context context, String imagePath, String videoUrl, long duration){

        if(!TextUtils.isEmpty(videoUrl)){
            Intent intent = new Intent(context, SmallVideoPlayerActivity.class);
            intent.putExtra("key_imagepath",imagePath);
            intent.putExtra("key_content",videoUrl);
            intent.putExtra("key_time", duration);
            context.startActivity(intent);
            ((Activity)context).overridePendingTransition(R.anim.zoom_in, R.anim.slide_null);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readIntentExtras();
        initViews();
        resolveVideoSource();
    }

    private void readIntentExtras() {
        imagePath = getIntent().getStringExtra("key_imagepath");
        videoUrl = getIntent().getStringExtra("key_content");
        duration = getIntent().getLongExtra("key_time",0);
        // A cached local file, if present, replaces the url before anything else uses videoUrl.
        String path = CachePathHelper.getLocalPath(videoUrl);
        if(!TextUtils.isEmpty(path) && new File(path).exists()) {
            videoUrl = path;
        }
        // The recorder and the player singletons are stopped so that their audio does not overlap
        // the video.
        AudioRecorder audioRecorder = AudioRecorder.getInstance();
        audioRecorder.stop();
        XiamiPlayer.getInstance().stop();

    }

    private void initViews() {
        setContentView(R.layout.activity_smallvideo_play);
        videoSurface = (TextureView) findViewById(R.id.video_surface);
        videoSurface.setSurfaceTextureListener(surfaceTextureListener);
        videoSurface.setOnClickListener(this);
        previewImage = (ImageView) findViewById(R.id.preview_img);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        int screenWidth = AppUtils.getScreenWidthApp();
        ViewGroup.LayoutParams layoutParams = previewImage.getLayoutParams();
        layoutParams.width = screenWidth;
        // Height is three quarters of the width; for example, a 1080 px wide screen gives 810 px.
        // The same LayoutParams object is then set on both views, so they share one size.
        layoutParams.height = (int) (layoutParams.width * 3f / 4f);
        previewImage.setLayoutParams(layoutParams);
        videoSurface.setLayoutParams(layoutParams);
        LoadParam loadParam = new LoadParam();
        ImageLoaderHelper.displayImage(imagePath, previewImage, loadParam);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.video_surface:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Package-private, so the listener objects created with this activity can reach them from the
     * same package. preparePlayer reads surface and readyToPlay, and startPlayback reads
     * shouldPlay.
     */
    Surface surface;
    boolean readyToPlay;
    boolean shouldPlay;

    final void preparePlayer() {
        // Each call does nothing until all three prerequisites exist, so it can be invoked from
        // every event that supplies one and proceeds only on the last of them.
        if (surface == null || videoUri == null || !readyToPlay) {
            return;
        }
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(this, videoUri);
            mediaPlayer.setSurface(surface);
            mediaPlayer.setOnCompletionListener(completionListener);
            mediaPlayer.setOnErrorListener(errorListener);
            mediaPlayer.setOnPreparedListener(preparedListener);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setLooping(true);
            // prepareAsync returns at once; the registered OnPreparedListener is called when the
            // player is ready.
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
            progressBar.setVisibility(View.GONE);
            // For a bad source, the spinner is hidden and the half-built player is released before
            // the error toast is shown.
            releasePlayer();
            ToastUtils.showToast(R.string.feed_video_record_down_failed);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }

    }

    final void startPlayback() {
        try {
            if (shouldPlay) {
                // When the player is already running, only the preview is hidden; when shouldPlay
                // is false, the preview is shown over the surface again.
                if (!mediaPlayer.isPlaying())
                    mediaPlayer.start();
                else
                    previewImage.setVisibility(View.GONE);
            } else {
                previewImage.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            Logger.error("WithU", "", e);
        }
    }

    final void releasePlayer() {
        if (mediaPlayer != null) {
            // Nulling the field after release makes the null checks here, in onPause and in
            // onResume skip a released player. Clearing shouldPlay stops startPlayback from trying
            // to start it.
            mediaPlayer.release();
            mediaPlayer = null;
        }
        shouldPlay = false;
    }

    @Override
    protected void onDestroy() {
        // The download listener is keyed by videoUrl and removed before release, so a download
        // that finishes later no longer calls back into this activity.
        AlbumManager.getInstance().getExecutor().removeListener(videoUrl, this);
        releasePlayer();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        // The zoom-out exit animation applies to every close path, including the surface tap and
        // the back press.
        overridePendingTransition(R.anim.slide_null, R.anim.zoom_out);
    }

    private void resolveVideoSource() {
        try {
            // url is the resolved server address used for the download. path starts as videoUrl
            // and, for a server path, becomes the local cache path that the download writes to.
            String url = UrlUtils.resolveServerAddress(videoUrl);
            String path = videoUrl;
            if(UrlUtils.isServerPath(videoUrl)) {
                path = CachePathHelper.getLocalPath(videoUrl);
            }
            // An existing file only sets videoUri here; the guard in preparePlayer decides when a
            // player is built.
            if (new File(path).exists()) {
                videoUri = Uri.parse(path);
            } else {
                progressBar.setVisibility(View.VISIBLE);
                // 下载视频
                HttpRequestHelper.sendRequest(url, path, this);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onProgress(Downloader.Task download, String s, int i) {
    }

    @Override
    public void onFinish(Downloader.Task download, boolean success, String s, String path) {
        // Callbacks whose url does not equal this video's resolved address are ignored.
        String url = UrlUtils.resolveServerAddress(videoUrl);
        if (TextUtils.equals(url, download.getUrl())) {
            if (success) {
                // The player then reads the file that the download wrote.
                videoUri = Uri.parse(download.getFilePath());
                preparePlayer();
            } else {
                progressBar.setVisibility(View.GONE);
                ToastUtils.showToast(R.string.feed_video_record_down_failed);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        audioManager = (AudioManager) QinJianApplication.getInstance().getSystemService(AUDIO_SERVICE);
        // Transient focus is requested on every resume; onStop abandons it with the same listener.
        audioManager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);

        if (mediaPlayer != null && resumePending) {
            mediaPlayer.start();
        }
        resumePending = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (audioManager != null) {
            audioManager.abandonAudioFocus(audioFocusListener);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses only a playing player and records that it did; a paused or unprepared player
        // leaves resumePending false.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            resumePending = true;
        }
    }

}
