/*
 * After the music bar's first layout, reads its position in the window and hands it to the music
 * animation view as its target. The listener removes itself, so this runs once.
 */
package com.obdarex.withu.fragment;

import android.view.ViewTreeObserver;

class LocationLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final FeedFlowFragment fragment;

    LocationLayoutListener(FeedFlowFragment feedFlowFragment){
        fragment = feedFlowFragment;
    }

    @Override
    public void onGlobalLayout() {
        fragment.musicPlayBottomView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        int[] location = new int[2];
        fragment.musicPlayBottomView.getLocationInWindow(location);
        fragment.musicAnimView.setTargetLocation(location);
    }
}
