// Stand-in for ExoPlayer r1 (not served by any registry): the playback states the app's players
// report. The playing itself is done by the app's com.obdarex.withu.exoplayer wrappers over
// android.media.MediaPlayer. Written from the app's callers.
package com.google.android.exoplayer;

public interface ExoPlayer {
    int STATE_IDLE = 1;
    int STATE_PREPARING = 2;
    int STATE_BUFFERING = 3;
    int STATE_READY = 4;
    int STATE_ENDED = 5;
}
