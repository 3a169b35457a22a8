/*
 * Turns on the live-chest refresh spinner once, on the first global layout of the given view.
 */
package com.obdarex.withu.fragment;

import android.view.View;
import android.view.ViewTreeObserver;

class FeedLiveChestLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final FeedLiveChestFragment fragment;
    final View view;

    FeedLiveChestLayoutListener(final FeedLiveChestFragment fragment, final View view) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public void onGlobalLayout() {
        // Unregistering first keeps later layout passes from turning the spinner on again.
        view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        fragment.swipeRefreshLayout.setRefreshing(true);
    }
}
