/*
 * Runs once, after the next global layout: it unregisters itself, then starts the refresh spinner
 * if the recommend list is still null or empty.
 */
package com.obdarex.withu.fragment;

import android.view.View;
import android.view.ViewTreeObserver;

class RecommendLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final WorldRecommendFragment fragment;
    final View view;
    
    RecommendLayoutListener(WorldRecommendFragment fragment, View view) {
        this.fragment = fragment;
        this.view = view;
    }
    
    @Override
    public void onGlobalLayout() {
        // The listener removes itself first, so later layout passes do not repeat the check.
        view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        if (fragment.recommendItems == null || fragment.recommendItems.isEmpty()) {
            fragment.refreshLayout.setRefreshing(true);
        }
    }
}
