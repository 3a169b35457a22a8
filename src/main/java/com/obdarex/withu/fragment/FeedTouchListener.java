/*
 * Returning true consumes the touch, so the feed ignores touches while the swipe layout is
 * refreshing; otherwise touches pass through normally.
 */
package com.obdarex.withu.fragment;

import android.view.MotionEvent;
import android.view.View;

class FeedTouchListener implements View.OnTouchListener {

    final FeedUserFlowFragment fragment;


    FeedTouchListener(FeedUserFlowFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return fragment.swipeRefreshLayout.isRefreshing();
    }
}
