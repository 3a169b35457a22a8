/*
 * Tracks whether the album view is at the scale its isAtScale check accepts, and tells the swipe
 * listener only when that state flips. Entering the state enables editing and leaving it disables
 * editing. The swiped flag holds the last state, so repeated scale events in the same state send
 * nothing.
 */
package com.obdarex.withu.views;

import me.kaede.util.fresco.subscaleview.SubsamplingScaleImageView;

/**
 * This class handles the scale event of the
 * {@link CustomAlbumRootView}.
 * 
 * 
 */
class ScaleChangeListener implements
        SubsamplingScaleImageView
        .OnScaleChangeListener {
    
    final CustomAlbumRootView rootView;
    
    ScaleChangeListener(CustomAlbumRootView rootView) {
        this.rootView = rootView;
    }

    @Override
    public void onScaleChanged(float scale) {
        if (rootView.isAtScale(scale)) {
            if (rootView.swipeListener != null && !rootView.swiped) {
                rootView.swipeListener.setEditable(true);
            }
            rootView.swiped = true;
        } else {
            if (rootView.swipeListener != null && rootView.swiped) {
                rootView.swipeListener.setEditable(false);
            }
            rootView.swiped = false;
        }
    }
}
