package com.obdarex.withu.fragment;

import android.view.View;

/**
 * Forwards the title bar's back clicks to the picker, which steps back or closes.
 */
class PictureSmallClickListener implements View.OnClickListener {
    final PictureSmallFragment fragment;

    PictureSmallClickListener(PictureSmallFragment f) {
        this.fragment = f;
    }

    /**
     * Unlike the preview button, back clicks are forwarded without a double-click check.
     */
    @Override
    public void onClick(View v) {
        fragment.photoProvider.handleBack();
    }
}
