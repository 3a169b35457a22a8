/*
 * On a playback error, returns XiamiPlayer to INIT and reports the error before clearing the id,
 * because notifyError skips id 0.
 */
package com.obdarex.withu.player;

import com.xiami.sdk.MusicPlayer;

class ErrorListener implements MusicPlayer.OnErrorListener {

	final XiamiPlayer player;

	ErrorListener(XiamiPlayer player) {
		super();
		this.player = player;
	}

	@Override
	public void onError(int what, int extra) {
		player.state = XiamiPlayer.PlayerState.INIT;
		player.notifyError(player.currentSongId);
		player.currentSongId = 0;
	}

}
