/*
 * On every touch event, clears the layout's pendingFragmentOpen flag. When a finger lifts while
 * the keyboard is hidden, switches to keyboard mode. Returns false so the touched view still
 * handles the event.
 */
package com.obdarex.withu.views;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touch listener for CustomFeedDetailModeLayout.
 */
class FeedDetailTouchListener implements View.OnTouchListener {

    final CustomFeedDetailModeLayout layout;

    FeedDetailTouchListener(CustomFeedDetailModeLayout layout) {
        this.layout = layout;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        layout.pendingFragmentOpen = false;
        if (event.getAction() == MotionEvent.ACTION_UP && !layout.keyboardVisible) {
            layout.showKeyboardMode();
        }
        return false;
    }
}
