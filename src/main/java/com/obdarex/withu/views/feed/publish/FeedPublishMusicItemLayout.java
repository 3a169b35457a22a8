/*
 * Row view for one song in the publish list, with play/pause, a progress bar and a close button.
 * It listens to the shared XiamiPlayer singleton and reacts only to callbacks whose id matches its
 * song, switching the play icon and progress bar between the playing and stopped states. Its views
 * are bound in onFinishInflate, so it must be inflated from XML before setMusicItem is called.
 */
package com.obdarex.withu.views.feed.publish;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.obdarex.core.process.db.entity.Song;
import com.obdarex.withu.R;
import com.obdarex.withu.player.XiamiPlayer;
import com.obdarex.withu.views.LimitLengthTextView;
import com.obdarex.withu.views.MusicProgressBar;

public class FeedPublishMusicItemLayout extends RelativeLayout implements View.OnClickListener, XiamiPlayer.PlayerListener {

	public interface MusicItemClickListener {

		void onCloseClicked(View v);

	}

	/**
	 * Set by setMusicItem; every click and player callback reads its id, so none of them may run
	 * before it is set.
	 */
	protected Song song;

	private LimitLengthTextView musicNameText;
	private LimitLengthTextView singerNameText;
	private MusicProgressBar progressBar;
	private ImageView playButton;
	private View closeButton;
	private MusicItemClickListener listener;

	public FeedPublishMusicItemLayout(Context paramContext, AttributeSet paramAttributeSet, int paramInt) {
		super(paramContext, paramAttributeSet, paramInt);
	}

	public FeedPublishMusicItemLayout(Context context, AttributeSet paramAttributeSet) {
		super(context, paramAttributeSet);
	}

	public FeedPublishMusicItemLayout(Context context) {
		super(context);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		musicNameText = (LimitLengthTextView) findViewById(R.id.feedpublish_item_music_musicname);
		singerNameText = (LimitLengthTextView) findViewById(R.id.feedpublish_item_music_singername);
		progressBar = (MusicProgressBar) findViewById(R.id.feedpublish_item_music_progressbar);
		playButton = (ImageView) findViewById(R.id.feedpublish_item_music_playopt);
		playButton.setOnClickListener(this);
		closeButton = findViewById(R.id.feedpublish_item_music_close);
		closeButton.setOnClickListener(this);
	}

	public void setMusicItem(Song song) {
		this.song = song;
		musicNameText.setText(song.getName());
		singerNameText.setText("> " + song.getSinger());
		resetProgress();
		// The row registers as a player listener here only when its song is already active;
		// otherwise it registers when play is clicked.
		if (XiamiPlayer.getInstance().isActive(song.getId())) {
			playButton.setImageResource(R.drawable.n_b_zanting_60_n);
			progressBar.setVisibility(VISIBLE);
			XiamiPlayer.getInstance().addListener(this);
			updateProgress();
		} else {
			playButton.setImageResource(R.drawable.n_b_bofang_60_n);
			progressBar.setVisibility(GONE);
		}
	}

	/**
	 * Keeps the max of 100 set by resetProgress unless the player reports a positive duration for
	 * this song.
	 */
	private void updateProgress() {
		int duration = XiamiPlayer.getInstance().getDuration(song.getId());
		if (duration > 0) {
			progressBar.setMax(duration);
		}
	}

	private void resetProgress() {
		progressBar.setMax(100);
		progressBar.setProgress(0);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.feedpublish_item_music_playopt:
				// A click toggles playback: an active song is paused, and any other song is played
				// with this row as its listener.
				if (XiamiPlayer.getInstance().isActive(song.getId())) {
					playButton.setImageResource(R.drawable.n_b_bofang_60_n);
					progressBar.setVisibility(GONE);
					XiamiPlayer.getInstance().pause();
				} else {
					playButton.setImageResource(R.drawable.n_b_zanting_60_n);
					progressBar.setVisibility(VISIBLE);
					XiamiPlayer.getInstance().playById(song.getId(), this,
							XiamiPlayer.PlayType.PlayType_Other);
				}
				break;
			case R.id.feedpublish_item_music_close:
				if (listener != null) {
					listener.onCloseClicked(v);
				}
				break;
		}
	}

	@Override
	public void onPlay(long id) {
		if (id == song.getId()) {
			playButton.setImageResource(R.drawable.n_b_zanting_60_n);
			progressBar.setVisibility(VISIBLE);
			updateProgress();
		}
	}

	@Override
	public void onPause(long id) {
		if (id == song.getId()) {
			playButton.setImageResource(R.drawable.n_b_bofang_60_n);
			progressBar.setVisibility(GONE);
		}
	}

	@Override
	public void onStop(long id) {
		if (id == song.getId()) {
			playButton.setImageResource(R.drawable.n_b_bofang_60_n);
			progressBar.setVisibility(GONE);
			resetProgress();
		}
	}

	@Override
	public void onError(long id) {
		if (id == song.getId()) {
			playButton.setImageResource(R.drawable.n_b_bofang_60_n);
			progressBar.setVisibility(GONE);
			resetProgress();
		}
	}

	@Override
	public void onProgress(long id, int progress) {
		if (id == song.getId()) {
			updateProgress();
			progressBar.setProgress(progress);
		}
	}

	public void setListener(MusicItemClickListener listener) {
		this.listener = listener;
	}

	/**
	 * Tags the close button with the song, so the listener's onCloseClicked can read it from the
	 * clicked view's tag.
	 */
	public void setCloseTag(Song song) {
		if (closeButton != null) {
			closeButton.setTag(song);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Unregisters from the singleton so a detached row receives no further callbacks.
		XiamiPlayer.getInstance().removeListener(this);
	}
}
