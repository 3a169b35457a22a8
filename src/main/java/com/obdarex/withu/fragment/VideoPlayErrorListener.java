/*
 * Logs the cause of media player errors.
 */
package com.obdarex.withu.fragment;

import android.media.MediaPlayer;

import com.obdarex.core.util.Logger;

class VideoPlayErrorListener implements MediaPlayer.OnErrorListener{
	private final VideoPlayFragment fragment;

	VideoPlayErrorListener(VideoPlayFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		switch (what) {
			case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
				Logger.log(fragment.logTag, "onError MEDIA_ERROR_TIMED_OUT");
				break;
			// The extra code is logged only under MEDIA_ERROR_UNKNOWN. Extras not listed here, and
			// other what values apart from server death, are not logged.
			case MediaPlayer.MEDIA_ERROR_UNKNOWN:
				switch ((extra)) {
					case MediaPlayer.MEDIA_ERROR_IO:
						Logger.log(fragment.logTag, "onError MEDIA_ERROR_IO");
						break;
					case MediaPlayer.MEDIA_ERROR_MALFORMED:
						Logger.log(fragment.logTag, "onError MEDIA_ERROR_MALFORMED");
						break;
					case MediaPlayer.MEDIA_ERROR_TIMED_OUT:
						Logger.log(fragment.logTag, "onError MEDIA_ERROR_TIMED_OUT");
						break;
					case MediaPlayer.MEDIA_ERROR_UNSUPPORTED:
						Logger.log(fragment.logTag, "onError MEDIA_ERROR_UNSUPPORTED");
						break;
				}
				break;
		}
		// Under the MediaPlayer contract, returning false marks the error as unhandled, and the
		// player then calls its completion listener.
		return false;
	}
}
