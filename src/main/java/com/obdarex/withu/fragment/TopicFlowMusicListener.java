/*
 * Player callbacks that mirror playback state on the topic flow's music view. Play also triggers a
 * song load, whose cover is delivered through TopicFlowSongListener.
 */
package com.obdarex.withu.fragment;

import com.obdarex.withu.player.XiamiPlayer;

/**
 * Keeps the topic flow's music view in sync with playback.
 */
class TopicFlowMusicListener implements XiamiPlayer.FeedListener {
    final TopicFlowFragment fragment;

    TopicFlowMusicListener(TopicFlowFragment f) {
        this.fragment = f;
    }

    @Override
    public void onFeedEnded() {
        // This call dereferences musicPlayView before the null check below.
        this.fragment.musicPlayView.setPlaying(false);
        if (this.fragment.musicPlayView != null) {
            this.fragment.startMusicScaleAnimation();
        }
    }

    @Override
    public void onFeedPlay(long songId) {
        this.fragment.musicPlayView.setPlaying(true);
        this.fragment.musicPlayView.setCurrentSongId(songId);
        // The cover is loaded asynchronously. The loaded song's cover is shown by
        // TopicFlowCoverTask once TopicFlowSongListener receives it.
        XiamiPlayer.getInstance().loadSong(songId, new TopicFlowSongListener(this));
    }

    @Override
    public void onFeedPaused() {
        this.fragment.musicPlayView.setPlaying(false);
    }
}
