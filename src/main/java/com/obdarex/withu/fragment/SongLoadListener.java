/*
 * Passes a loaded song to the UI thread so that its cover can be shown in the music bar; a failed
 * load does nothing.
 */
package com.obdarex.withu.fragment;

import com.obdarex.withu.player.XiamiPlayer;
import com.xiami.sdk.entities.OnlineSong;

class SongLoadListener implements XiamiPlayer.SongLoadCallback {

    final PlayerCallback owner;

    SongLoadListener(PlayerCallback playerCallback){
        owner = playerCallback;
    }

    @Override
    public void onFailed() {
    }

    @Override
    public void onLoaded(OnlineSong song) {
        owner.fragment.activity.runOnUiThread(new SongCoverLoadTask(this, song));
    }
}
