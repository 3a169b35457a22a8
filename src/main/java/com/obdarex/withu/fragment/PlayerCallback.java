/*
 * Mirrors the player's feed playback in the music bar. On play it marks the bar playing, stores
 * the song id and loads the song so its cover can be shown. On pause and end it marks the bar
 * stopped, and on end it also runs the fragment's scale animation.
 */
package com.obdarex.withu.fragment;

import com.obdarex.withu.player.XiamiPlayer;

class PlayerCallback implements XiamiPlayer.FeedListener {

    final FeedFlowFragment fragment;

    PlayerCallback(FeedFlowFragment feedFlowFragment){
        fragment = feedFlowFragment;
    }

    @Override
    public void onFeedPlay(long songId) {
        fragment.musicPlayBottomView.setPlaying(true);
        fragment.musicPlayBottomView.setSongId(songId);
        XiamiPlayer.getInstance().loadSong(songId, new SongLoadListener(this));
    }

    @Override
    public void onFeedPaused() {
        fragment.musicPlayBottomView.setPlaying(false);
    }

    @Override
    public void onFeedEnded() {
        fragment.musicPlayBottomView.setPlaying(false);
        if (fragment.musicPlayBottomView != null) {
            fragment.animateScale();
        }
    }
}
