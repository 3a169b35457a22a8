package com.obdarex.withu.activity;

import android.view.View;

/**
 * Click listener for InviteActivity.
 * Finishes the activity unless isDoubleClick(v) returns true.
 */
class InviteActivityClickListener implements View.OnClickListener {

    final InviteActivity activity;

    InviteActivityClickListener(InviteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // A click that isDoubleClick reports as a repeat is ignored, so finish is not called
        // twice.
        if (!activity.isDoubleClick(v)) {
            activity.finish();
        }
    }
}
