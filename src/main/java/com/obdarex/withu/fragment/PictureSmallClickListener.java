package com.obdarex.withu.fragment;

import android.view.View;

/**
 * Forwards preview clicks to the fragment's listener.
 */
class PictureSmallClickListener implements View.OnClickListener {
    final PictureSmallFragment fragment;

    PictureSmallClickListener(PictureSmallFragment f) {
        this.fragment = f;
    }

    /**
     * Unlike the select button, preview clicks are forwarded without a double-click check.
     */
    @Override
    public void onClick(View v) {
        fragment.listener.onPreviewClick();
    }
}
