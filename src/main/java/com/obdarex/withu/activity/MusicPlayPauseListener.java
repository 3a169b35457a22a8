/*
 * Toggles playback of MusicActivity's current song on the shared XiamiPlayer on click.
 */
package com.obdarex.withu.activity;

import android.view.View;
import android.widget.ImageView;

import com.obdarex.withu.player.XiamiPlayer;

/**
 * Plays or pauses the song on the bottom bar; the play icon follows the player.
 */
class MusicPlayPauseListener implements View.OnClickListener {
    final MusicActivity activity;
    final ImageView playIcon;

    MusicPlayPauseListener(MusicActivity musicActivity, ImageView icon) {
        this.activity = musicActivity;
        this.playIcon = icon;
    }

    @Override
    public void onClick(View v) {
        // With no song on the bottom bar the click does nothing.
        if (activity.currentSong == null) {
            return;
        }
        long songId = activity.currentSong.getSongId();
        XiamiPlayer player = XiamiPlayer.getInstance();
        // Three cases: an active song pauses; a current but paused song resumes; otherwise
        // playback starts from scratch with a new PlaybackListener bound to the icon and song.
        if (player.isActive(songId)) {
            player.pause();
        } else if (player.isCurrent(songId) && player.getState() == XiamiPlayer.PlayerState.PAUSE) {
            player.resume();
        } else {
            player.play(activity.currentSong, activity.new PlaybackListener(playIcon, activity.currentSong),
                    XiamiPlayer.PlayType.PlayType_Recommend_List);
        }
    }
}
