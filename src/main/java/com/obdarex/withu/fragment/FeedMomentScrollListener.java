/*
 * Fades the title background in step with how far the list has scrolled, and snaps it fully on or
 * off once scrolling stops. Every scroll state, idle or not, is also sent to the event
 * broadcaster.
 */
package com.obdarex.withu.fragment;

import android.support.v7.widget.RecyclerView;

import com.obdarex.withu.album.EventBroadcaster;

class FeedMomentScrollListener extends RecyclerView.OnScrollListener {
    final FeedMomentFragment fragment;

    FeedMomentScrollListener(final FeedMomentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            // The snap threshold is half of noticeOffset; for example, with 200 an offset above
            // 100 ends opaque and 100 or less ends transparent.
            if (fragment.scrollOffset > fragment.noticeOffset / 2f) {
                fragment.titleBg.setAlpha(1);
            } else {
                fragment.titleBg.setAlpha(0);
            }
        }

        EventBroadcaster.getInstance().dispatch(newState);
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        fragment.scrollOffset += dy;
        // Once the offset passes noticeOffset, the alpha is left where it was.
        if (fragment.scrollOffset <= fragment.noticeOffset) {
            float alpha = fragment.titleBg.getAlpha() + dy / fragment.noticeOffset;
            fragment.titleBg.setAlpha(alpha);
        }
    }
}
