/*
 * Pauses and resumes XiamiPlayer as audio focus is lost and regained, using pausedByFocus to
 * remember whether the pause came from a transient loss.
 */
package com.obdarex.withu.player;

import android.media.AudioManager;

class FocusListener implements AudioManager.OnAudioFocusChangeListener {
	final XiamiPlayer player;
	FocusListener(XiamiPlayer player) {
		super();
		this.player = player;
	}

	@Override
	public void onAudioFocusChange(int change) {
		switch (change) {
			case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
			case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
				if (player.isActive(player.currentSongId)) {
					// Set before pause() so pause keeps the focus listener registered and a later
					// gain can resume.
					player.pausedByFocus = true;
					player.pause();
				}
				break;
			case AudioManager.AUDIOFOCUS_GAIN:
				if (!player.isActive(player.currentSongId) && player.pausedByFocus) {
					player.pausedByFocus = false;
					player.resume();
				}
				break;
			case AudioManager.AUDIOFOCUS_LOSS:
				if (player.isActive(player.currentSongId)) {
					// A permanent loss clears the flag, so a later gain does not resume.
					player.pausedByFocus = false;
					player.pause();
				}
				break;
		}
	}
}
