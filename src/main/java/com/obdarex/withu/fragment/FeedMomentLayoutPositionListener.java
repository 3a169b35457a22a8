package com.obdarex.withu.fragment;

import android.view.ViewTreeObserver;

class FeedMomentLayoutPositionListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final FeedMomentFragment fragment;

    FeedMomentLayoutPositionListener(final FeedMomentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGlobalLayout() {
        // Removed after the first layout, so the target location is read once; getLocationInWindow
        // fills [x, y].
        fragment.musicPlayView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        int[] location = new int[2];
        fragment.musicPlayView.getLocationInWindow(location);
        fragment.musicAnimView.setTargetLocation(location);
    }
}
