/*
 * Holds two plain fields, the play flag and the song id, and nothing here changes either on its
 * own. Callers set both; the mark image follows setPlaying only. Callers load the cover themselves
 * through the getters.
 */
package com.obdarex.withu.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.obdarex.withu.R;
import com.obdarex.withu.util.AppUtils;

/**
 * The feed screen's music button, built in code: the round cover of the song last played with a
 * play or pause mark over it. It remembers that song, so a tap can resume it.
 */
public class FeedMusicPlayBottomView extends FrameLayout {
    private final RoundedImageView coverView;
    private final ImageView stateView;
    private boolean playing;
    private long songId;

    public FeedMusicPlayBottomView(Context context) {
        this(context, null);
    }

    public FeedMusicPlayBottomView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FeedMusicPlayBottomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The cover is a 48dp square. The mark keeps its own size and, being added second, is
        // drawn centred on top of it.
        int size = AppUtils.dpToPx(context, 48);
        coverView = new RoundedImageView(context);
        coverView.setOval(true);
        coverView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(coverView, new LayoutParams(size, size, Gravity.CENTER));
        stateView = new ImageView(context);
        addView(stateView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // Called last because it needs stateView to exist; it puts up the not-playing mark.
        setPlaying(false);
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
        // One mark while playing and the other otherwise. The flag is written only here, so flag
        // and image always agree.
        stateView.setImageResource(playing ? R.drawable.n_b_zanting_60_n : R.drawable.n_b_bofang_60_n);
    }

    public boolean isPlaying() {
        return playing;
    }

    public boolean getPlaying() {
        return playing;
    }

    /** The song last played. */
    public void setSongId(long songId) {
        // setCurrentSongId writes this same field, and getCurrentSong and getPosition both read
        // it, so whichever setter ran last wins.
        this.songId = songId;
    }

    public void setCurrentSongId(long songId) {
        this.songId = songId;
    }

    public long getCurrentSong() {
        return songId;
    }

    public long getPosition() {
        return songId;
    }

    public ImageView getCoverView() {
        return coverView;
    }

    public ImageView getImageView() {
        return coverView;
    }
}
