/*
 * Puts one song's name, singers and cover into the activity's bottom-bar views. The activity and
 * the song are fixed when the task is built.
 */
package com.obdarex.withu.activity;

import com.obdarex.withu.imageloader.util.ImageLoaderHelper;
import com.obdarex.withu.imageloader.util.LoadParam;
import com.xiami.sdk.entities.OnlineSong;

/**
 * Shows a song's name, singers and cover on the bottom bar.
 */
class MusicSongInfoRunnable implements Runnable {
    final MusicActivity activity;
    final OnlineSong song;

    MusicSongInfoRunnable(MusicActivity musicActivity, OnlineSong onlineSong) {
        this.activity = musicActivity;
        this.song = onlineSong;
    }

    @Override
    public void run() {
        // A null song leaves the bar's name, singers and cover as they were.
        if (song != null) {
            activity.songNameText.setText(song.getSongName());
            activity.songPlayerText.setText(song.getSingers());
            // A new LoadParam is built on each run, and the cover is loaded by URL into the song
            // icon.
            ImageLoaderHelper.displayImage(song.getImageUrl(), activity.songIcon, new LoadParam());
        }
    }
}
