/*
 * Plays a VideoModel's video through an ExoPlayerWrapper onto a TextureView, with a progress bar
 * while loading and a preview image until playback is ready. newInstance puts the model into the
 * arguments, and onCreate reads it back, swaps a server path for a cached file or resolved
 * address, and keeps the screen on. Once the TextureView reports its surface, startPlayback builds
 * the media source and starts preparing. The wrapper then reports through listener callbacks that
 * drive the spinner, hide the preview, close the screen at the end and pass size and rotation to
 * adjustTransform. Taps pause or resume, and destroying the surface releases the player.
 */
package com.obdarex.withu.fragment;

import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.google.android.exoplayer.util.Util;
import com.obdarex.core.process.command.UrlUtils;
import com.obdarex.withu.QinJianApplication;
import com.obdarex.withu.R;
import com.obdarex.withu.exoplayer.DefaultMediaSource;
import com.obdarex.withu.exoplayer.ExoPlayerWrapper;
import com.obdarex.withu.exoplayer.HttpRendererBuilder;
import com.obdarex.withu.imageloader.util.ImageLoaderHelper;
import com.obdarex.withu.imageloader.util.LoadParam;
import com.obdarex.withu.storage.CachePathHelper;
import com.obdarex.core.util.Logger;
import com.obdarex.withu.util.ToastUtils;

import java.io.File;

public class VideoPlayFragmentExo extends QinJianBaseFragment implements TextureView.SurfaceTextureListener,
        View.OnClickListener, ExoPlayerWrapper.ExoPlayerListener {

    private TextureView textureView;
    private ImageView playImg;
    private ImageView previewImg;
    private ProgressBar progressBar;

    private Surface surface;
    private int surfaceWidth;
    private int surfaceHeight;

    private VideoPlayFragment.VideoModel videoModel;
    private ExoPlayerWrapper player;

    public String logTag = VideoPlayFragmentExo.class.getSimpleName();

    private boolean paused = false;

    /**
     * Uses the same key that VideoPlayFragment.onCreate reads, so either fragment can take these
     * arguments.
     */
    public static VideoPlayFragmentExo newInstance(VideoPlayFragment.VideoModel videoModel) {
        VideoPlayFragmentExo fragment = new VideoPlayFragmentExo();
        Bundle args = new Bundle();
        args.putSerializable("key_video_model", videoModel);
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The flag stays on the host window; nothing in this class clears it.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (getArguments() != null) {
            videoModel = (VideoPlayFragment.VideoModel) getArguments().getSerializable("key_video_model");
            if(videoModel != null) {
                if (UrlUtils.isServerPath(videoModel.videoUrl)) {  // prefer the locally cached copy of a server video
                    String localPath = CachePathHelper.getCachePath(videoModel.videoUrl);
                    if (!TextUtils.isEmpty(localPath) && new File(localPath).exists()) {
                        // Rewriting here, before any view exists, means isValidUrl and
                        // createMediaSource both see the rewritten URL.
                        videoModel.videoUrl = localPath;
                    } else {
                        videoModel.videoUrl = UrlUtils.resolveServerAddress(videoModel.videoUrl);
                    }
                }
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_video_play,null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        textureView = (TextureView) view.findViewById(R.id.video_texture);
        playImg = (ImageView) view.findViewById(R.id.play_img);
        // The play button starts hidden. Playback begins without a tap, and the button only
        // appears after a tap pauses the player.
        playImg.setVisibility(View.GONE);
        previewImg = (ImageView) view.findViewById(R.id.preview_img);
        progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);

        textureView.setSurfaceTextureListener(this);
        textureView.setOnClickListener(this);
        playImg.setOnClickListener(this);
        // The preview image also toggles playback, since it stays visible until the ready state
        // hides it.
        previewImg.setOnClickListener(this);

        ImageLoaderHelper.displayImage(videoModel.imageUrl, previewImg, new LoadParam());
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        this.surfaceWidth = width;
        this.surfaceHeight = height;
        this.surface = new Surface(surface);
        startPlayback();
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Releases both the destroyed SurfaceTexture and the Surface wrapped around it. Returning
        // false tells TextureView that releasing the texture is left to this method.
        surface.release();
        this.surface.release();
        this.surface = null;
        if (player != null) {
            player.release();
            player = null;
        }
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        Logger.info(logTag, "onSurfaceTextureUpdated");
    }

    private void startPlayback() {
        if (videoModel != null && isValidUrl(videoModel.videoUrl)) {
            showLoading();
            // A player is built only when none exists. The destroy callback nulls it, so a new
            // surface gets a new player with a fresh media source.
            if(player == null) {
                player = new ExoPlayerWrapper(createMediaSource(videoModel.videoUrl));
                player.setListener(this);
            }
            player.setSurface(surface);
            // Setting playWhenReady before prepare makes playback start on its own once the player
            // is ready. The listener then reports the states handled in onStateChanged.
            player.setPlayWhenReady(true);
            player.prepare();
        } else {
            // A missing model, an empty URL or a local path whose file is absent closes the host
            // activity.
            activity.finish();
        }
    }

    /**
     * Uses the same letterboxing as VideoPlayFragment.adjustTransform, but composed onto the
     * view's current matrix with post operations and then turned by rotation about the surface
     * center. For a 1080x1920 surface and a 1920x1080 video with rotation 0, scaleY = 0.316 and
     * translateY = 656.25. Rotations other than 90 and 270 get no extra scale.
     */
    private void adjustTransform(int videoWidth, int videoHeight, int rotation) {
        float scaleX = 1.0f;
        float scaleY = 1.0f;
        float translateX = 0.0f;
        float translateY = 0.0f;

        float surfaceRation = (float) surfaceWidth / (float) surfaceHeight;
        float meidaRation = (float) videoWidth / (float) videoHeight;

        if (meidaRation > surfaceRation) {
            scaleY = surfaceRation / meidaRation;
            translateY = (surfaceHeight - scaleY * surfaceHeight) / 2;
        } else if (meidaRation < surfaceRation) {
            scaleX = meidaRation / surfaceRation;
            translateX = (surfaceWidth - scaleX * surfaceWidth) / 2;
        }

        Logger.info(logTag, "translateX == " + translateX + ", translateY == " + translateY);

        Matrix matrix = new Matrix(textureView.getMatrix());
        matrix.postScale(scaleX, scaleY);
        matrix.postTranslate(translateX, translateY);
        matrix.postRotate(rotation, surfaceWidth / 2, surfaceHeight / 2);

        // After a 90 or 270 degree turn the fitted frame is scaled by height/width. For a 1080x1920
        // surface that is 1.778, pivoting at (540, 960).
        if (rotation == 90 || rotation == 270) {
            float ratio = (float) surfaceHeight / surfaceWidth;
            matrix.postScale(ratio, ratio, surfaceWidth / 2, surfaceHeight / 2);
        }

        textureView.setTransform(matrix);
    }

    /**
     * A path starting with "/" is treated as a local file and turned into a file Uri; anything
     * else is parsed as given. A source whose upper-cased extension is M3U8 (for example
     * clip.m3u8) goes to HttpRendererBuilder with the raw string. Every other source goes to
     * DefaultMediaSource with the Uri.
     */
    private ExoPlayerWrapper.ExoMediaSource createMediaSource(String dataSource) {
        // Util.getUserAgent joins the name given here with the app and library versions, for use
        // in HTTP requests.
        String userAgent = Util.getUserAgent(getActivity(), "WithU.ExoPlayer");
        Uri uri;
        if(videoModel.videoUrl.startsWith("/")){
            uri = Uri.fromFile(new File(dataSource));
        }else {
            uri = Uri.parse(dataSource);
        }
        if (getFileExtension(dataSource).equals("m3u8".toUpperCase())) {
            return new HttpRendererBuilder(QinJianApplication.getInstance(), userAgent, dataSource);
        } else {
            return new DefaultMediaSource(QinJianApplication.getInstance(), userAgent, uri);
        }
    }


    @Override
    public void onClick(View v) {
        // Pausing also hides the spinner and shows the play button. Resuming only follows such a
        // pause, through the player that getPlayer returns.
        if (v == playImg || v == textureView || v == previewImg) {
            if (player.getPlayer() != null) {
                if (player.getPlayer().isPlaying()) {
                    player.getPlayer().pause();
                    paused = true;
                    playImg.setVisibility(View.VISIBLE);
                    hideLoading();
                } else {
                    if (paused) {
                        player.getPlayer().start();
                        playImg.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    @Override
    public void onStateChanged(boolean playWhenReady, int playbackState) {
        switch (playbackState) {
            case 2:
                Logger.info(logTag, "STATE_PREPARING");
                showLoading();
                break;
            case 3:
                Logger.info(logTag, "STATE_BUFFERING");
                showLoading();
                break;
            case 4:
                Logger.info(logTag, "STATE_READY");
                previewImg.setVisibility(View.GONE);
                hideLoading();
                break;
            case 5:
                Logger.info(logTag, "STATE_ENDED");
                getActivity().finish();
                break;
        }
    }

    @Override
    public void onError(Exception e) {
        // Only a toast is shown; the player is not released and the screen stays open.
        ToastUtils.show(R.string.video_load_error);
    }

    @Override
    public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
        // unappliedRotationDegrees is rotation the decoder left undone, which adjustTransform
        // applies in the view matrix. pixelWidthHeightRatio is not used.
        adjustTransform(width, height, unappliedRotationDegrees);
    }

    @Override
    public void showLoading() {
        if( progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    private void hideLoading() {
        if( progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }

    private boolean isValidUrl(String videoUrl) {
        // A remote URL passes as long as it is non-empty; only a path starting with "/" is checked
        // on disk and must exist.
        return !TextUtils.isEmpty(videoUrl) && (!videoModel.videoUrl.startsWith("/") || new File(videoModel.videoUrl).exists());
    }

    private String getFileExtension(String filePath) {
        String extension = null;
        try {
            // lastIndexOf gives -1 when there is no dot, so substring(0) returns the whole path
            // upper-cased. Any exception, such as one from a null path, leaves the result null.
            extension = filePath.substring(filePath.lastIndexOf('.') + 1).toUpperCase();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return extension;
    }

}
