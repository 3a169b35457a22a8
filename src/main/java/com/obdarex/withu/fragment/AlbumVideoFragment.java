/*
 * Plays one short video on a TextureView, with a cover image shown until playback starts.
 * onCreateView stops other audio players, loads the cover and either finds a local copy of the
 * video or downloads it, setting videoUri once a file is ready. preparePlayer builds a new looping
 * MediaPlayer only when videoUri, surface and surfaceReady are all set. It is called when the page
 * becomes visible, on resume and when a download finishes. Hiding the page, onStop and
 * onDestroyView release the player and give up audio focus, so each return to the page prepares a
 * fresh player.
 */
package com.obdarex.withu.fragment;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.obdarex.core.process.command.UrlUtils;
import com.obdarex.core.process.db.entity.ChatEntity;
import com.obdarex.core.process.db.entity.EmptySerializable;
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

/**
 * 视频播放
 */
public class AlbumVideoFragment extends AlbumBaseFragment implements View.OnClickListener, Downloader.Callback {
    private ChatEntity videoEntity;
    private String videoPath;
    private String coverUrl;
    /**
     * Stays null until a local file is found or a download succeeds; preparePlayer does nothing
     * while it is null.
     */
    private Uri videoUri;
    private TextureView textureView;
    private MediaPlayer mediaPlayer;
    /**
     * This class reads surface and surfaceReady but does not set them; preparePlayer and
     * resumePlayback both require them.
     */
    Surface surface;
    boolean surfaceReady;
    ImageView previewImage;
    ProgressBar progressBar;
    /**
     * resumePlayback starts the player only when this is true, and releasePlayer resets it to
     * false.
     */
    boolean shouldPlay;
    private AudioManager audioManager;

    /**
     * Each listener is created once per fragment and reused for every new MediaPlayer, so
     * abandonAudioFocus gets the same focus listener that requestAudioFocus got.
     */
    private MediaPlayer.OnCompletionListener completionListener = new AlbumVideoCompletionListener(this);
    private MediaPlayer.OnPreparedListener preparedListener = new AlbumVideoPreparedListener(this);
    private AudioManager.OnAudioFocusChangeListener audioFocusListener = new AlbumVideoFocusListener(this);
    private MediaPlayer.OnErrorListener errorListener = new AlbumVideoErrorListener(this);
    private TextureView.SurfaceTextureListener surfaceListener = new AlbumVideoSurfaceListener(this);

    public static AlbumVideoFragment newInstance(EmptySerializable photoEntity) {
        AlbumVideoFragment fragment = new AlbumVideoFragment();
        Bundle args = new Bundle();
        args.putSerializable("key_photoEntity", photoEntity);
        fragment.setArguments(args);
        return fragment;
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            videoEntity = (ChatEntity) getArguments().getSerializable("key_photoEntity");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_smallvideo_play, container, false);
        initViews(view);
        initData();
        // 准备数据源
        resolveVideoUrl();
        return view;
    }

    private void initData() {
        AudioRecorder.getInstance().stopPlaying();
        XiamiPlayer.getInstance().pause();
        // The video comes from the entity's video URL and the cover image from its title field.
        videoPath = videoEntity.getVideo().getUrl();
        coverUrl = videoEntity.getTitle();
        LoadParam loadParam = new LoadParam();
        ImageLoaderHelper.displayImage(coverUrl, previewImage, loadParam);
    }

    private void initViews(View view) {
        textureView = (TextureView) view.findViewById(R.id.video_surface);
        textureView.setSurfaceTextureListener(surfaceListener);
        textureView.setOnClickListener(this);
        previewImage = (ImageView) view.findViewById(R.id.preview_img);
        progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
        ViewGroup.LayoutParams params = previewImage.getLayoutParams();
        params.width = AppUtils.getScreenWidthApp();
        // The height is three quarters of the screen width, so a width of 1080 gives 810. The same
        // params object sizes both the cover and the video view.
        params.height = (int) (params.width * 3.0f/4.0f);
        previewImage.setLayoutParams(params);
        textureView.setLayoutParams(params);
    }

    @Override public void setUserVisibleHint(boolean isVisibleToUser) {
        Logger.d(tag, "setUserVisibleHint isVisibleToUser:" + isVisibleToUser);
        super.setUserVisibleHint(isVisibleToUser);
        // Becoming visible prepares a new player; becoming hidden releases it completely.
        if (isVisibleToUser) {
            startPlayback();
        } else {
            pausePlayback();
        }
    }

    @Override public void onResume() {
        Logger.d(tag, "onResume :" + getUserVisibleHint());
        super.onResume();
        if (getUserVisibleHint()) {
            startPlayback();
        }
    }

    @Override public void onStop() {
        Logger.d(tag, "onStop :" + getUserVisibleHint());
        super.onStop();
        // Only a visible page pauses here, since a hidden page has already released its player.
        if (getUserVisibleHint()) {
            pausePlayback();
        }
    }

    private void startPlayback() {
        // This only prepares the player; mediaPlayer.start() is called from resumePlayback.
        preparePlayer();
    }

    private void pausePlayback() {
        releasePlayer();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.video_surface:
                activity.finish();
                break;
            default:
                break;
        }
    }

    @Override public void onDestroyView() {
        super.onDestroyView();
        // The download callback is removed before release, so a late onFinish cannot prepare a
        // player for a destroyed view.
        AlbumManager.getInstance().getExecutor().removeListener(videoPath, this);
        releasePlayer();
    }

    final void preparePlayer() {
        // Any missing piece makes this a silent no-op. A later call completes it, such as onFinish
        // setting videoUri or the page becoming visible again.
        if (surface == null || videoUri == null || !surfaceReady) {
            return;
        }
        // Transient focus is requested before each prepare and given back in releasePlayer.
        audioManager = (AudioManager) QinJianApplication.getInstance().getSystemService(Context.AUDIO_SERVICE);
        audioManager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC,
                    AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(activity, videoUri);
            mediaPlayer.setSurface(surface);
            mediaPlayer.setOnCompletionListener(completionListener);
            mediaPlayer.setOnErrorListener(errorListener);
            mediaPlayer.setOnPreparedListener(preparedListener);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setLooping(true);
            // Preparation is asynchronous, so the player can be started only after
            // preparedListener is called.
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
            releasePlayer();
            ToastUtils.showToast(R.string.video_load_error);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    final void resumePlayback() {
        try {
            // If playback is not allowed yet or the surface is not ready, the cover stays visible
            // and nothing starts.
            if (!shouldPlay || !surfaceReady) {
                previewImage.setVisibility(View.VISIBLE);
                return;
            }
            // The isPlaying check keeps a repeated call from calling start again; any exception is
            // logged and the cover visibility is left unchanged.
            if (!mediaPlayer.isPlaying()) {
                mediaPlayer.start();
            }
            // 开始播放后，隐藏图片
            previewImage.setVisibility(View.GONE);
        } catch (Exception e) {
            Logger.error("WithU", "", e);
        }
    }

    final void releasePlayer() {
        // The null check lets this run repeatedly from onStop, a visibility change and
        // onDestroyView.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        shouldPlay = false;
        if (audioManager != null) {
            audioManager.abandonAudioFocus(audioFocusListener);
        }
    }

    private void resolveVideoUrl() {
        String url;
        try {
            url = UrlUtils.resolveServerUrl(videoPath);
            String localPath;
            // A server path maps to its download cache file; any other path is used as a local
            // file as it is.
            if (UrlUtils.isServerPath(videoPath)) {
                localPath = CachePathHelper.getDownloadPath(videoPath);
            } else {
                localPath = videoPath;
            }
            File file = new File(localPath);
            if (file.exists()) {
                videoUri = Uri.parse(localPath);
            } else {
                progressBar.setVisibility(View.VISIBLE);
                // Without a local copy, the progress bar is shown and the file is downloaded to
                // localPath, with this fragment as the callback.
                HttpRequestHelper.sendRequest(url, localPath, this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onProgress(Downloader.Task download, String url, int status) {

    }

    @Override
    public void onFinish(Downloader.Task download, boolean isSuccess, String url, String file) {
        // Callbacks can arrive for other downloads, so only a task whose URL matches the resolved
        // video URL is handled. On success the task's file path becomes videoUri.
        if (TextUtils.equals(UrlUtils.resolveServerUrl(videoPath), download.getUrl())) {
            if (isSuccess) {
                videoUri = Uri.parse(download.getFilePath());
                preparePlayer();
            } else {
                progressBar.setVisibility(View.GONE);
                ToastUtils.showToast(R.string.feed_video_record_down_failed);
            }
        }
    }
}
