/*
 * Reports the current song's position once a second while it is loading or playing, rescheduling
 * itself on the player's handler until it is not.
 */
package com.obdarex.withu.player;

class ProgressTask implements Runnable {

	final XiamiPlayer player;

	ProgressTask(XiamiPlayer player) {
		super();
		this.player = player;
	}

	@Override
	public void run() {
		if (player.currentSongId != 0
				&& player.isActive(player.currentSongId)) {
			player.position = player.musicPlayer.getCurrentPosition();
			player.notifyProgress(player.currentSongId, player.position);
			player.handler.postDelayed(player.progressTask, 1000L);
		}
	}

}
