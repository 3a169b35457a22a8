/*
 * Marks XiamiPlayer PLAYING once the SDK has prepared the song, telling listeners and starting
 * progress updates.
 */
package com.obdarex.withu.player;

import com.xiami.sdk.MusicPlayer;

class PreparedListener implements MusicPlayer.OnPreparedListener {

	final XiamiPlayer player;

	PreparedListener(XiamiPlayer player) {
		super();
		this.player = player;
	}

	@Override
	public void onPrepared() {
		player.state = XiamiPlayer.PlayerState.PLAYING;
		player.notifyPlaying(player.currentSongId);
	}

}
