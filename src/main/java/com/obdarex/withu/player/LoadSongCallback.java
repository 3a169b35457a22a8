package com.obdarex.withu.player;

import com.xiami.sdk.callback.OnlineSongCallback;
import com.xiami.sdk.entities.OnlineSong;

class LoadSongCallback implements OnlineSongCallback {

	final XiamiPlayer player;
	final long songId;
	final XiamiPlayer.SongLoadCallback callback;

	LoadSongCallback(XiamiPlayer player, long songId, XiamiPlayer.SongLoadCallback callback) {
		super();
		this.player = player;
		this.songId = songId;
		this.callback = callback;
	}

	@Override
	public void onResponse(int code, Object object) {
		onSongFetched(code, (OnlineSong) object);
	}

	/**
	 * The song is cached in either case. A matching id reports onLoaded. A mismatched id reports
	 * onFailed.
	 */
	public void onSongFetched(int code, OnlineSong song) {
		player.songCache.put(song.getSongId(), song);
		if (songId == song.getSongId()) {
			callback.onLoaded(song);
		} else {
			callback.onFailed();
		}
	}

}
