package com.obdarex.withu.fragment;

import android.support.v7.widget.RecyclerView;

import com.obdarex.withu.album.EventBroadcaster;

class FeedUserFlowScrollListener extends RecyclerView.OnScrollListener {

    final FeedUserFlowFragment fragment;


    FeedUserFlowScrollListener(FeedUserFlowFragment fragment) {
        this.fragment = fragment;
    }


    /**
     * Stores the latest scroll state in scrollState and broadcasts it. FeedScrollPositionRunnable
     * dispatches this same stored value again after each list update.
     */
    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        fragment.scrollState = newState;
        EventBroadcaster.getInstance().dispatch(newState);
    }
}
