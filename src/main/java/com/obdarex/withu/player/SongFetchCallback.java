package com.obdarex.withu.player;

import com.xiami.sdk.callback.OnlineSongCallback;
import com.xiami.sdk.entities.OnlineSong;

class SongFetchCallback implements OnlineSongCallback {

	final XiamiPlayer player;

	SongFetchCallback(XiamiPlayer player) {
		super();
		this.player = player;
	}

	@Override
	public void onResponse(int code, Object object) {
		onSongFetched(code, (OnlineSong) object);
	}

	/**
	 * If another song became current in the meantime, the fetched song is only cached and the
	 * current id is fetched instead. When the current id is 0, that refetch does nothing.
	 */
	public void onSongFetched(int code, OnlineSong song) {
		player.songCache.put(song.getSongId(), song);
		if (player.currentSongId != song.getSongId()) {
			player.pendingSongId = player.currentSongId;
			player.fetchSong();
		} else {
			player.pendingSongId = 0;
			player.startPlayback(song);
			// A song paused while it was fetched is set but kept paused, as a song paused while it
			// prepares is; a resume starts it.
			if (player.state == XiamiPlayer.PlayerState.PAUSE) {
				player.musicPlayer.pause();
			}
		}
	}

}
