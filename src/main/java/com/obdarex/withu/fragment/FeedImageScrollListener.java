/*
 * Pauses image loading while the thumbnail strip flings, and resumes it on every other scroll
 * state. When it resumes, the thumbnail adapter is refreshed so visible items are bound again with
 * loading active.
 */
package com.obdarex.withu.fragment;

import com.obdarex.withu.imageloader.util.ImageLoaderHelper;

import it.sephiroth.android.library.widget.AbsHListView;

class FeedImageScrollListener implements AbsHListView.OnScrollListener {
    final FeedDetailModeImageFragment fragment;

    FeedImageScrollListener(FeedDetailModeImageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsHListView view,
                                     int scrollState) {
        if (scrollState == AbsHListView.OnScrollListener.SCROLL_STATE_FLING) {
            ImageLoaderHelper.setPaused(true);
        } else {
            // This branch runs for both the idle and the touch-scroll states, so the adapter is
            // also refreshed when a drag begins.
            ImageLoaderHelper.setPaused(false);
            this.fragment.smallImageAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onScroll(final AbsHListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }
}
