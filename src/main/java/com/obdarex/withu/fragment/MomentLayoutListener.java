/*
 * Runs once after the given view's next global layout: it unregisters itself and then turns on the
 * moment fragment's refresh indicator.
 */
package com.obdarex.withu.fragment;

import android.view.View;
import android.view.ViewTreeObserver;

class MomentLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final FeedFriendMomentFragment fragment;
    final View view;

    MomentLayoutListener(FeedFriendMomentFragment feedFriendMomentFragment, View target){
        fragment = feedFriendMomentFragment;
        view = target;
    }

    @Override
    public void onGlobalLayout() {
        view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        fragment.swipeRefreshLayout.setRefreshing(true);
    }
}
