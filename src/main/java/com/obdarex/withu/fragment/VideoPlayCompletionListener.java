/*
 * Ends the video screen when playback reaches its end.
 */
package com.obdarex.withu.fragment;

import android.media.MediaPlayer;

class VideoPlayCompletionListener  implements MediaPlayer.OnCompletionListener{
	private final VideoPlayFragment fragment;

	VideoPlayCompletionListener(VideoPlayFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public void onCompletion(MediaPlayer mp) {
		fragment.activity.finish();
	}
}
