/*
 * Handles the end of a track for XiamiPlayer: a recommendation feed is told it ended, the state
 * returns to INIT and listeners are told the song stopped.
 */
package com.obdarex.withu.player;

import com.xiami.sdk.MusicPlayer;

class CompletionListener implements MusicPlayer.OnCompletionListener {

	final XiamiPlayer player;

	CompletionListener(XiamiPlayer player) {
		super();
		this.player = player;
	}

	@Override
	public void onCompletion(int what) {
		if (player.feedListener != null && player.playType == XiamiPlayer.PlayType.PlayType_Recommend_Feed) {
			player.feedListener.onFeedEnded();
		}
		player.state = XiamiPlayer.PlayerState.INIT;
		player.notifyStopped(player.currentSongId);
		// Cleared only after notifying, since notifyStopped ignores id 0.
		player.currentSongId = 0;
	}

}
