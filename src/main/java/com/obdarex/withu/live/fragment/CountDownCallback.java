/*
 * Reacts to the end of the cover countdown: it starts streaming through the record callback,
 * closes the panel if it is showing and turns sliding back on.
 */
package com.obdarex.withu.live.fragment;

import com.obdarex.withu.views.LiveCoverCountDownView;

class CountDownCallback implements LiveCoverCountDownView.CountDownCallback {
    final LiveCoverRecordFragment fragment;

    CountDownCallback(LiveCoverRecordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onFinish() {
        // A null record callback skips only the streaming step; the panel and slide updates still
        // happen.
        if (fragment.recordCallback != null) {
            fragment.recordCallback.startStreaming();
        }

        if (fragment.isPanelShowing()) {
            fragment.setPanelVisible(false);
        }

        fragment.slideRootLayout.setSlideEnabled(true);
    }
}
