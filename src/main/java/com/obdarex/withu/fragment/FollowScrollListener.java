/*
 * Rebroadcasts every scroll state change of the follow list through the shared EventBroadcaster
 * singleton, after the base class handles it, passing the raw RecyclerView state value unchanged.
 */
package com.obdarex.withu.fragment;

import android.support.v7.widget.RecyclerView;

import com.obdarex.withu.album.EventBroadcaster;

class FollowScrollListener extends RecyclerView.OnScrollListener {
    final WorldFollowFragment fragment;
    
    FollowScrollListener(WorldFollowFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        EventBroadcaster.getInstance().dispatch(newState);
    }
}
