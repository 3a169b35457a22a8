/*
 * Fits the video surface to the video's real size each time the player reports it.
 */
package com.obdarex.withu.fragment;

import android.media.MediaPlayer;

import com.obdarex.core.util.Logger;

class VideoPlayVideoSizeListener  implements MediaPlayer.OnVideoSizeChangedListener {
	private final VideoPlayFragment fragment;

	VideoPlayVideoSizeListener(VideoPlayFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
		Logger.log(fragment.logTag, "视频大小："+width+"====="+height);
		// The width and height go unchanged to adjustTransform, which the player may call again if
		// the size changes.
		fragment.adjustTransform(width, height);
	}
}
