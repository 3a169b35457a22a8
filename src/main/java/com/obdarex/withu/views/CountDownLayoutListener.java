/*
 * Starts the countdown once the view has been laid out; the listener removes itself first so later
 * layout passes don't restart it, and visibility is updated before counting begins.
 */
package com.obdarex.withu.views;

import android.view.ViewTreeObserver;

class CountDownLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final LiveCoverCountDownView view;

    CountDownLayoutListener(LiveCoverCountDownView view) {
        this.view = view;
    }

    public void onGlobalLayout() {
        view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        view.updateVisibility();
        view.startCountDown();
    }
}
