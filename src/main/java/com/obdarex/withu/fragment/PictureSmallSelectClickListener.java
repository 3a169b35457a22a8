package com.obdarex.withu.fragment;

import android.view.View;

/**
 * Forwards select clicks to the fragment's photo provider, ignoring double clicks.
 */
class PictureSmallSelectClickListener implements View.OnClickListener {
    final PictureSmallFragment fragment;

    PictureSmallSelectClickListener(PictureSmallFragment f) {
        this.fragment = f;
    }

    /**
     * Clicks that isDoubleClick flags are dropped, so one tap triggers a single onSelectClick.
     */
    @Override
    public void onClick(View v) {
        if (!fragment.isDoubleClick(v)) {
            fragment.photoProvider.openSelectionPreview();
        }
    }
}
