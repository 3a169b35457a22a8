/*
 * Finishes CrareGroupProfileActivity on click without setting a result, unless isDoubleClick
 * reports the click as a repeat.
 */
package com.obdarex.withu.activity;

import android.view.View;

/**
 * Click listener that closes the group profile activity.
 */
class CrareGroupCloseClickListener implements View.OnClickListener {

    private final CrareGroupProfileActivity activity;

    CrareGroupCloseClickListener(CrareGroupProfileActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        if (!activity.isDoubleClick(view)) {
            activity.finish();
        }
    }
}
