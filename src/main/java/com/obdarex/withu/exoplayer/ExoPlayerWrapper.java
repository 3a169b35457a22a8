/*
 * Wraps one MediaPlayer, made with the object, and receives all six of its listener callbacks,
 * turning them into ExoPlayer state numbers that setState sends to each listener. The usual order
 * is setSurface, prepare, then setPlayWhenReady(true). The prepared flag decides whether start,
 * pause, seek and position calls reach the MediaPlayer. Before that, playWhenReady and pendingSeek
 * hold the requests until onPrepared applies them. PlayerControl offers the same controls to a
 * MediaController, and after release the object cannot be used again.
 */
package com.obdarex.withu.exoplayer;

import android.media.MediaPlayer;
import android.view.Surface;
import android.widget.MediaController;

import com.google.android.exoplayer.ExoPlayer;

import java.io.IOException;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Video player of the feed and live playback screens. It plays through android.media.MediaPlayer
 * and reports its progress with the ExoPlayer state numbers. A seek made before the media is
 * prepared is kept and done once it is.
 */
public class ExoPlayerWrapper implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener, MediaPlayer.OnVideoSizeChangedListener,
        MediaPlayer.OnBufferingUpdateListener {

    /**
     * Where the media comes from.
     */
    public interface ExoMediaSource {
        void setDataSource(MediaPlayer player) throws IOException;
    }

    public interface ExoPlayerListener {
        void onStateChanged(boolean playWhenReady, int playbackState);

        void onError(Exception e);

        void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio);
    }

    private final ExoMediaSource source;
    private final MediaPlayer player = new MediaPlayer();
    /**
     * A copy-on-write list lets listeners be added or cleared while a notification loop runs over
     * it.
     */
    private final CopyOnWriteArrayList<ExoPlayerListener> listeners = new CopyOnWriteArrayList<ExoPlayerListener>();
    private final MediaController.MediaPlayerControl playerControl = new PlayerControl();
    private int state = ExoPlayer.STATE_IDLE;
    private boolean playWhenReady;
    /**
     * True from onPrepared until the next prepare, error or release.
     */
    private boolean prepared;
    /**
     * -1 means no pending seek; only values above 0 are applied, so a seek to 0 before preparing
     * changes nothing.
     */
    private long pendingSeek = -1;
    private int bufferedPercent;

    public ExoPlayerWrapper(ExoMediaSource source) {
        this.source = source;
        player.setOnPreparedListener(this);
        player.setOnCompletionListener(this);
        player.setOnErrorListener(this);
        player.setOnInfoListener(this);
        player.setOnVideoSizeChangedListener(this);
        player.setOnBufferingUpdateListener(this);
    }

    /**
     * Replaces every listener with this one; null leaves none.
     */
    public void setListener(ExoPlayerListener listener) {
        listeners.clear();
        if (listener != null) {
            listeners.add(listener);
        }
    }

    public void addListener(ExoPlayerListener listener) {
        listeners.addIfAbsent(listener);
    }

    public MediaPlayer getPlayer() {
        return player;
    }

    public MediaController.MediaPlayerControl getPlayerControl() {
        return playerControl;
    }

    public void setSurface(Surface surface) {
        player.setSurface(surface);
    }

    public void clearSurface() {
        player.setSurface(null);
    }

    /**
     * Loads the media again from the start of its source; also the way to retry after an error.
     */
    public void prepare() {
        // reset brings the MediaPlayer back to idle, so setDataSource works again after an error
        // or a finished play.
        player.reset();
        prepared = false;
        try {
            source.setDataSource(player);
            player.prepareAsync();
            setState(ExoPlayer.STATE_PREPARING);
        } catch (IOException | RuntimeException e) {
            setState(ExoPlayer.STATE_IDLE);
            for (ExoPlayerListener listener : listeners) {
                listener.onError(e);
            }
        }
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
        // Before preparing only the flag is stored and onPrepared starts playback if it is still
        // true; at STATE_ENDED nothing starts until seekTo moves the state back to READY.
        if (prepared && state != ExoPlayer.STATE_ENDED) {
            if (playWhenReady && !player.isPlaying()) {
                player.start();
            } else if (!playWhenReady && player.isPlaying()) {
                player.pause();
            }
        }
    }

    public void seekTo(long position) {
        if (prepared) {
            player.seekTo((int) position);
            // Seeking after the end returns to READY so setPlayWhenReady can start playback again.
            if (state == ExoPlayer.STATE_ENDED) {
                setState(ExoPlayer.STATE_READY);
            }
        } else {
            pendingSeek = position;
        }
    }

    public long getCurrentPosition() {
        if (prepared) {
            return player.getCurrentPosition();
        }
        // For example, seekTo(5000) before preparing makes this report 5000.
        return pendingSeek > 0 ? pendingSeek : 0;
    }

    public long getDuration() {
        return prepared ? player.getDuration() : 0;
    }

    public void release() {
        listeners.clear();
        prepared = false;
        // A released MediaPlayer cannot be prepared again, so a new wrapper is needed to play once
        // more.
        player.release();
    }

    private void setState(int state) {
        this.state = state;
        for (ExoPlayerListener listener : listeners) {
            // Each state change goes out with the current playWhenReady value.
            listener.onStateChanged(playWhenReady, state);
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        prepared = true;
        // The kept seek runs before READY is announced and before start, so playback begins at the
        // requested place.
        if (pendingSeek > 0) {
            player.seekTo((int) pendingSeek);
        }
        pendingSeek = -1;
        setState(ExoPlayer.STATE_READY);
        if (playWhenReady) {
            player.start();
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        setState(ExoPlayer.STATE_ENDED);
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        prepared = false;
        setState(ExoPlayer.STATE_IDLE);
        Exception error = new IOException("MediaPlayer error " + what + "/" + extra);
        for (ExoPlayerListener listener : listeners) {
            listener.onError(error);
        }
        // Returning true marks the error as handled, so MediaPlayer does not go on to call
        // onCompletion.
        return true;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
            setState(ExoPlayer.STATE_BUFFERING);
        } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
            setState(ExoPlayer.STATE_READY);
        }
        // Only buffering start and end change the state; returning false leaves other info
        // unhandled.
        return false;
    }

    /**
     * MediaPlayer applies the rotation itself; a size of 0 (no video or not known yet) is not
     * passed on.
     */
    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        if (width > 0 && height > 0) {
            for (ExoPlayerListener listener : listeners) {
                // Rotation is always passed as 0 and the pixel ratio as 1.
                listener.onVideoSizeChanged(width, height, 0, 1f);
            }
        }
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        // Percent of the media buffered, returned by getBufferPercentage.
        bufferedPercent = percent;
    }

    private class PlayerControl implements MediaController.MediaPlayerControl {
        @Override
        public void start() {
            setPlayWhenReady(true);
        }

        @Override
        public void pause() {
            setPlayWhenReady(false);
        }

        @Override
        public int getDuration() {
            return (int) ExoPlayerWrapper.this.getDuration();
        }

        @Override
        public int getCurrentPosition() {
            return (int) ExoPlayerWrapper.this.getCurrentPosition();
        }

        @Override
        public void seekTo(int pos) {
            ExoPlayerWrapper.this.seekTo(pos);
        }

        @Override
        public boolean isPlaying() {
            // False before the media is prepared, even if the MediaPlayer was never started.
            return prepared && player.isPlaying();
        }

        @Override
        public int getBufferPercentage() {
            return bufferedPercent;
        }

        @Override
        public boolean canPause() {
            return true;
        }

        @Override
        public boolean canSeekBackward() {
            return true;
        }

        @Override
        public boolean canSeekForward() {
            return true;
        }

        @Override
        public int getAudioSessionId() {
            return player.getAudioSessionId();
        }
    }
}
