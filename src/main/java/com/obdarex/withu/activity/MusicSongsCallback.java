/*
 * Takes the song list reply. On success it stores the list in the activity, points the play
 * position at the first song and starts playing it.
 */
package com.obdarex.withu.activity;

import com.xiami.sdk.callback.OnlineSongsCallback;
import com.xiami.sdk.entities.OnlineSong;

import java.util.List;

/**
 * Keeps the recommended songs and shows the first one on the bottom bar.
 */
class MusicSongsCallback implements OnlineSongsCallback {
    final MusicActivity activity;

    MusicSongsCallback(MusicActivity musicActivity) {
        this.activity = musicActivity;
    }

    @Override
    public void onResponse(int code, List<OnlineSong> songs) {
        // Only code 0 with a non-empty list counts. Any other reply leaves the activity's songs,
        // index and current song untouched.
        if (code == 0 && songs != null && !songs.isEmpty()) {
            activity.songs = songs;
            // The index is reset together with the list, so it points into the list just stored.
            activity.songIndex = 0;
            activity.currentSong = songs.get(0);
            activity.playSong(activity.currentSong);
        }
    }
}
