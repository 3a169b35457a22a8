/*
 * Slide listener that works in order: it hides the panel, clears the panel-visible state if the
 * fragment still reports the panel showing, and then calls onSlideEnd.
 */
package com.obdarex.withu.live.fragment;

import com.obdarex.withu.live.view.LiveSlideFrameLayout;

class SlideCloseListener implements LiveSlideFrameLayout.SlideListener {
    final LiveCoverPlayFragment fragment;

    SlideCloseListener(LiveCoverPlayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSlide() {
        this.fragment.panel.hide();
        if (this.fragment.isPanelShowing()) {
            this.fragment.setPanelVisible(false);
        }
        this.fragment.onSlideEnd();
    }
}
