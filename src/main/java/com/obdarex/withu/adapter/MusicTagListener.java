/*
 * Handles the close button on a music row of the publish screen: it removes the tagged song from
 * the adapter and stops playback if that song is the one playing.
 */
package com.obdarex.withu.adapter;

import android.view.View;

import com.obdarex.core.process.db.entity.Song;
import com.obdarex.withu.player.XiamiPlayer;
import com.obdarex.withu.views.feed.publish.FeedPublishMusicItemLayout;

class MusicTagListener
    implements FeedPublishMusicItemLayout.MusicItemClickListener {

    MusicTagListener(FeedPublishMusicAdapter feedPublishMusicAdapter) {
        this.feedPublishMusicAdapter = feedPublishMusicAdapter;
    }

    @Override
    public void onCloseClicked(View v) {
        Song song = (Song)v.getTag();
        // A row without a Song tag is ignored.
        if(song != null) {
            feedPublishMusicAdapter.removeMusic(song);
            // The player stops only when its active id matches this song, so removing a different
            // song leaves current playback running.
            if(XiamiPlayer.getInstance().isActive(song.getId()))
                XiamiPlayer.getInstance().stop();
        }
    }

    final FeedPublishMusicAdapter feedPublishMusicAdapter;
}
