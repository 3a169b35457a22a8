package com.obdarex.withu.exoplayer;

/**
 * The player of the older live playback screen: the same MediaPlayer-based player as
 * ExoPlayerWrapper, under the names that screen uses.
 */
public class ExoMediaPlayer extends ExoPlayerWrapper {

    public interface RendererBuilder extends ExoMediaSource {
    }

    public interface PlayerEventListener extends ExoPlayerListener {
    }

    public ExoMediaPlayer(RendererBuilder rendererBuilder) {
        super(rendererBuilder);
    }
}
