/*
 * Shows the selected video as a muted, looping preview on a TextureView, with a close button and a
 * tap that opens the full player. Playback starts from the surface callback:
 * onSurfaceTextureAvailable wraps the texture in a Surface, prepareMediaPlayer builds the player
 * and prepares it asynchronously, and onPrepared starts it. clearPlayerState releases the player
 * and the surface and resets both flags. It runs on player error, on surface destruction and in
 * onDestroy.
 */
package com.obdarex.withu.views.feed.publish;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.ImageView;

import com.obdarex.core.process.db.entity.FeedItem;
import com.obdarex.core.process.db.entity.ImageMessage2;
import com.obdarex.withu.R;
import com.obdarex.withu.activity.SmallVideoPlayerActivity;
import com.obdarex.withu.util.CallGuard;
import com.obdarex.core.util.Logger;

import java.io.IOException;

public class FeedVideoLayout extends FeedBaseLayout
        implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
        MediaPlayer.OnPreparedListener, TextureView.SurfaceTextureListener, View.OnClickListener {

    private ImageMessage2 video;
    private ImageView closeButton;
    /**
     * Package-private so VideoSizeTask can set its height.
     */
    TextureView textureView;

    // fields for video playback
    private MediaPlayer mediaPlayer;
    private String videoPath;
    /**
     * Set only by onPrepared, so startPlayback never starts a player that is still preparing.
     */
    private boolean playWhenReady;
    /**
     * True from onSurfaceTextureAvailable until the next clearPlayerState.
     */
    private boolean surfaceReady;
    private Surface surface;

    public FeedVideoLayout(Context paramContext, AttributeSet paramAttributeSet, int paramInt) {
        super(paramContext, paramAttributeSet, paramInt);
    }

    public FeedVideoLayout(Context paramContext, AttributeSet paramAttributeSet) {
        super(paramContext, paramAttributeSet);
    }

    public FeedVideoLayout(Context paramContext) {
        super(paramContext);
    }

    @Override
    public void initView() {
        LayoutInflater localLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        localLayoutInflater.inflate(R.layout.feedpublish_video_layout, this);
        closeButton = (ImageView) findViewById(R.id.feedpublish_item_video_close);
    }

    @Override
    public void setData(FeedItem data) {
        super.setData(data);
        video = (ImageMessage2) data;
        closeButton.setOnClickListener(this);
        // Clicks on the layout itself and on the texture view fall through to the default branch
        // of onClick.
        setOnClickListener(this);

        videoPath = video.getUrl();
        textureView = (TextureView) findViewById(R.id.feedpublish_item_video_videoview);
        // Registered in setData, which FeedLayoutFactory calls before adding the view, so the
        // surface callback comes after videoPath is set.
        textureView.setSurfaceTextureListener(this);
        textureView.setOnClickListener(this);
        textureView.post(new VideoSizeTask(this));
    }

    private void prepareMediaPlayer() {
        // Nothing happens until the texture has produced a surface and a path is known.
        if (surface == null || videoPath == null || surfaceReady == false) {
            return;
        }

        mediaPlayer = new MediaPlayer();

        try {
            mediaPlayer.setDataSource(videoPath);
            mediaPlayer.setSurface(surface);
            // Volume is zero on both channels and the clip loops, so onCompletion does not fire
            // during normal playback.
            mediaPlayer.setVolume(0, 0);
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.setOnErrorListener(this);
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setLooping(true);
            // prepareAsync returns at once; onPrepared or onError follows later.
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    private void startPlayback() {
        try {
            // Exceptions from the player, such as a call made in the wrong state, are logged
            // rather than thrown.
            if (playWhenReady && !mediaPlayer.isPlaying()) {
                mediaPlayer.start();
            }
        } catch (Exception exception) {
            Logger.error("WithU", "", exception);
        }
    }

    public void releasePlayer() {
        clearPlayerState();
    }

    private void clearPlayerState() {
        if (mediaPlayer != null) {
            // Released and nulled, so the next prepareMediaPlayer builds a fresh player.
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (surface != null) {
            surface.release();
            surface = null;
        }
        playWhenReady = false;
        surfaceReady = false;
    }

    @Override
    public int getViewType() {
        return 5;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.feedpublish_item_video_close:
                removeFromParent();
                break;
            default:
                if (video != null && !CallGuard.blockIfInCall(false)) {
                    SmallVideoPlayerActivity.start(context,
                            video.getImgUrl(), video.getUrl(), video.getSortKey());
                }
                break;
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int arg1, int arg2) {
        clearPlayerState();
        // Returning true marks the error as handled, so MediaPlayer does not go on to call
        // onCompletion.
        return true;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        playWhenReady = true;
        startPlayback();
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.debug("FeedVideoLayout", "==onResume==");
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.debug("FeedVideoLayout", "==onPause==");
    }

    @Override
    public void onDestroy() {
        releasePlayer();
        super.onDestroy();
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        clearPlayerState();
        // Returning true lets the TextureView release the SurfaceTexture; the Surface that wraps
        // it is released in clearPlayerState.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        this.surface = new Surface(surface);
        this.surfaceReady = true;
        prepareMediaPlayer();
    }
}
