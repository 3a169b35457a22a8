/*
 * When the slide layout reports a slide, this callback hides the panel and turns the panel
 * visibility off if it is showing. It then calls the fragment's onSlideEnd.
 */
package com.obdarex.withu.live.fragment;

import com.obdarex.withu.live.view.LiveSlideFrameLayout;

class SlideCallback implements LiveSlideFrameLayout.SlideListener {
    final LiveCoverRecordFragment fragment;

    SlideCallback(LiveCoverRecordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSlide() {
        fragment.panel.hide();
        if (fragment.isPanelShowing()) {
            fragment.setPanelVisible(false);
        }
        fragment.onSlideEnd();
    }
}
