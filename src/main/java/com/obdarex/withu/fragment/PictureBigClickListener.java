/*
 * Handles a tap on the large photo view. Unless the fragment reports a double click, the photo
 * provider is asked to go back.
 */
package com.obdarex.withu.fragment;

import android.view.View;

/**
 * Photo tap handler, ignored on double clicks.
 */
class PictureBigClickListener implements View.OnClickListener {
    final PictureBigFragment fragment;

    PictureBigClickListener(PictureBigFragment f) {
        this.fragment = f;
    }

    @Override
    public void onClick(View v) {
        if (!this.fragment.isDoubleClick(v)) {
            this.fragment.photoProvider.handleBack();
        }
    }
}
