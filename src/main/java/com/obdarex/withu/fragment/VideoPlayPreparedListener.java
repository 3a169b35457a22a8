/*
 * Starts playback once the player is prepared.
 */
package com.obdarex.withu.fragment;

import android.media.MediaPlayer;
import android.view.View;

class VideoPlayPreparedListener implements MediaPlayer.OnPreparedListener {

	private final VideoPlayFragment fragment;

	VideoPlayPreparedListener(VideoPlayFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		// The play overlay is hidden first, then start() is called. MediaPlayer needs the prepared
		// state before it can start.
		fragment.playImg.setVisibility(View.GONE);
		mp.start();
	}
}
