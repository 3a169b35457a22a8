package com.obdarex.withu.views;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.obdarex.withu.R;
import com.obdarex.withu.activity.entity.JyPhoto;
import com.obdarex.withu.imageloader.util.ImageLoaderHelper;
import com.obdarex.withu.imageloader.util.LoadParam;
import com.obdarex.core.util.Logger;

/**
 * A video page of the picture viewer, built in code: the video's cover with a play icon over it;
 * tapping the icon plays the video in place (MediaPlayer on a surface sized to the video), and the
 * cover and icon come back when it ends.
 */
public class CustomPictureVideoLayout extends FrameLayout implements SurfaceHolder.Callback {
    final String tag = "CustomPictureVideoLayout";

    private final SurfaceView surfaceView;
    final ImageView coverView;
    final ImageView playIcon;
    private MediaPlayer player;
    private JyPhoto photo;
    private SurfaceHolder surfaceHolder;
    private boolean paused;

    public CustomPictureVideoLayout(Context context) {
        this(context, null);
    }

    public CustomPictureVideoLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomPictureVideoLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(this);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        coverView = new ImageView(context);
        coverView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(coverView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        playIcon = new ImageView(context);
        playIcon.setImageResource(R.drawable.bofang);
        addView(playIcon, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        playIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                playVideo();
            }
        });
    }

    /** Shows the photo's (a video's) cover, ready to play. */
    public void bindPhoto(JyPhoto photo) {
        this.photo = photo;
        paused = false;
        coverView.setVisibility(VISIBLE);
        playIcon.setVisibility(VISIBLE);
        ImageLoaderHelper.displayImage(photo.getLargePicture(), coverView, new LoadParam());
    }

    private void playVideo() {
        if (photo == null || photo.getLargePicture() == null || surfaceHolder == null) {
            return;
        }
        try {
            if (player == null) {
                player = new MediaPlayer();
                player.setAudioStreamType(AudioManager.STREAM_MUSIC);
                player.setOnPreparedListener(new VideoPreparedListener(this));
                player.setOnCompletionListener(new VideoCompletionListener(this));
                player.setOnErrorListener(new VideoErrorListener(this));
                player.setOnVideoSizeChangedListener(new VideoSizeListener(this));
            } else if (paused) {
                paused = false;
                player.start();
                playIcon.setVisibility(GONE);
                return;
            } else {
                player.reset();
            }
            player.setDisplay(surfaceHolder);
            player.setDataSource(photo.getLargePicture());
            player.prepareAsync();
            coverView.setVisibility(GONE);
            playIcon.setVisibility(GONE);
        } catch (Exception e) {
            Logger.error(tag, "cannot play " + photo.getLargePicture(), e);
            coverView.setVisibility(VISIBLE);
            playIcon.setVisibility(VISIBLE);
        }
    }

    /** Pauses a playing video and shows the play icon again. */
    public void pauseVideo() {
        if (player != null && player.isPlaying()) {
            player.pause();
            paused = true;
            playIcon.setVisibility(VISIBLE);
        }
    }

    /** Fits the video surface to the video's width and height, keeping its shape. */
    void resizeVideo(int videoWidth, int videoHeight) {
        if (videoWidth <= 0 || videoHeight <= 0 || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        float scale = Math.min((float) getWidth() / videoWidth, (float) getHeight() / videoHeight);
        LayoutParams params = (LayoutParams) surfaceView.getLayoutParams();
        params.width = (int) (videoWidth * scale);
        params.height = (int) (videoHeight * scale);
        surfaceView.setLayoutParams(params);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceHolder = holder;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        surfaceHolder = holder;
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceHolder = null;
        if (player != null) {
            player.release();
            player = null;
            paused = false;
            coverView.setVisibility(VISIBLE);
            playIcon.setVisibility(VISIBLE);
        }
    }
}
