package com.obdarex.withu.activity;

import android.view.View;
import android.widget.ImageView;

import com.obdarex.withu.player.XiamiPlayer;

/**
 * Moves the bottom bar to the next recommended song, from the last one back to the first, and
 * plays it.
 */
class MusicNextSongListener implements View.OnClickListener {
    final MusicActivity activity;
    final ImageView playIcon;

    MusicNextSongListener(MusicActivity musicActivity, ImageView icon) {
        this.activity = musicActivity;
        this.playIcon = icon;
    }

    @Override
    public void onClick(View v) {
        if (activity.songs == null || activity.songs.isEmpty()) {
            return;
        }
        activity.songIndex = (activity.songIndex + 1) % activity.songs.size();
        activity.currentSong = activity.songs.get(activity.songIndex);
        activity.playSong(activity.currentSong);
        XiamiPlayer.getInstance().play(activity.currentSong,
                activity.new PlaybackListener(playIcon, activity.currentSong),
                XiamiPlayer.PlayType.PlayType_Recommend_List);
    }
}
