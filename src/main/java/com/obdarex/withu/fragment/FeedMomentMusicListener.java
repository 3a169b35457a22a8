/*
 * Mirrors feed playback state in the fragment's music view. Play marks the view as playing, stores
 * the song id and requests the song so its cover can be shown. Pause and end mark the view as
 * stopped, and end also starts the scale animation.
 */
package com.obdarex.withu.fragment;

import com.obdarex.withu.player.XiamiPlayer;

class FeedMomentMusicListener implements XiamiPlayer.FeedListener {
    final FeedMomentFragment fragment;

    FeedMomentMusicListener(final FeedMomentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFeedPlay(final long songId) {
        fragment.musicPlayView.setPlaying(true);
        fragment.musicPlayView.setSongId(songId);
        // The cover arrives through FeedMomentMusicCallback, which posts the image load to the UI
        // thread.
        XiamiPlayer.getInstance().loadSong(songId, new FeedMomentMusicCallback(this));
    }

    @Override
    public void onFeedPaused() {
        fragment.musicPlayView.setPlaying(false);
    }

    @Override
    public void onFeedEnded() {
        fragment.musicPlayView.setPlaying(false);
        if (null != fragment.musicPlayView) {
            fragment.startMusicScaleAnimation();
        }
    }
}
