package com.obdarex.withu.activity;

import android.view.View;

/**
 * Click listener that closes the group profile activity.
 */
class CrareGroupBackClickListener implements View.OnClickListener {

    private final CrareGroupProfileActivity activity;

    CrareGroupBackClickListener(CrareGroupProfileActivity activity) {
        this.activity = activity;
    }

    /**
     * Finishes without a double-click check; the close listener does check.
     */
    public void onClick(View view) {
        activity.finish();
    }
}
