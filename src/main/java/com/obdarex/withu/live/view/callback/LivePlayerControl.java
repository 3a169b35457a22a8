package com.obdarex.withu.live.view.callback;

/**
 * Playback controls that a player view offers to the live room.
 */
public interface LivePlayerControl {
    void clear2();
    void isEmpty2();

    void refresh();
    void exitFullscreen();
}
