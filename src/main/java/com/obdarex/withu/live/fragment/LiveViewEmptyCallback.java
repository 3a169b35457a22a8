/*
 * Implements every LiveWatchCallback method with an empty body, so calls to onWatchEnded,
 * showError and hidePreview through this object have no effect.
 */
package com.obdarex.withu.live.fragment;

import com.obdarex.core.process.db.entity.JyLiveEnd;
import com.obdarex.core.process.db.entity.JyLiveWatchStart;
import com.obdarex.withu.live.view.callback.LiveWatchCallback;

class LiveViewEmptyCallback implements LiveWatchCallback {
    final LiveBaseFragment fragment;

    LiveViewEmptyCallback(LiveBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onWatchEnded(JyLiveWatchStart watchStart, JyLiveEnd liveEnd) {
    }

    @Override
    public void showError(String info) {

    }

    @Override
    public void hidePreview() {

    }

}
