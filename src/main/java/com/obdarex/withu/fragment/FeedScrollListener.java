/*
 * Tracks the feed list's total vertical scroll in the fragment and fades the title background
 * along with it. When scrolling stops, the background snaps fully opaque or fully transparent.
 * Every scroll state change is broadcast.
 */
package com.obdarex.withu.fragment;

import android.support.v7.widget.RecyclerView;

import com.obdarex.withu.album.EventBroadcaster;

class FeedScrollListener extends RecyclerView.OnScrollListener {

    final FeedFlowFragment fragment;

    FeedScrollListener(FeedFlowFragment feedFlowFragment){
        fragment = feedFlowFragment;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        fragment.scrollOffset = fragment.scrollOffset + dy;
        // The fade only follows scrolling while the running offset is within titleOffset; beyond
        // that the alpha is left as it was.
        if (fragment.scrollOffset <= fragment.titleOffset) {
            float alpha = fragment.titleBg.getAlpha();
            alpha = alpha + dy / fragment.titleOffset;
            fragment.titleBg.setAlpha(alpha);
        }
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        if (newState == 0) {
            // State 0 is RecyclerView's idle state. Past half of titleOffset the background goes
            // opaque, otherwise clear; for example, with titleOffset 200, an offset of 120 gives 1
            // and an offset of 80 gives 0.
            if (fragment.scrollOffset > fragment.titleOffset / 2.0f) {
                fragment.titleBg.setAlpha(1.0f);
            } else {
                fragment.titleBg.setAlpha(0.0f);
            }
        }

        EventBroadcaster.getInstance().dispatch(newState);
    }
}
