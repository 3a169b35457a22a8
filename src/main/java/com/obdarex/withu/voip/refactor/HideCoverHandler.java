package com.obdarex.withu.voip.refactor;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

/**
 * Hides the video screen's controls (the cover) when the delayed hide message arrives.
 */
class HideCoverHandler extends Handler {

    final MVoipVideoFragment fragment;

    HideCoverHandler(MVoipVideoFragment fragment, Looper looper) {
        super(looper);
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        fragment.coverLayout.setVisibility(View.GONE);
    }
}
