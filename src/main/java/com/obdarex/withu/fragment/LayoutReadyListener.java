/*
 * Waits for the first global layout of a view, then shows the fragment's refresh indicator once.
 */
package com.obdarex.withu.fragment;

import android.view.View;
import android.view.ViewTreeObserver;

class LayoutReadyListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final FeedFlowFragment fragment;

    final View view;

    LayoutReadyListener(FeedFlowFragment feedFlowFragment, View target){
        fragment = feedFlowFragment;
        view = target;
    }

    @Override
    public void onGlobalLayout() {
        // Removed first; without this, every later layout pass would turn the refresh indicator on
        // again.
        view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        fragment.swipeRefreshLayout.setRefreshing(true);
    }
}
