/*
 * Closes the invite code input screen when its back view is clicked, by finishing the activity.
 */
package com.obdarex.withu.activity;

import android.view.View;

/**
 * Back button listener for InviteCodeInputActivity.
 * Calls finish().
 */
class InviteCodeInputBackListener implements View.OnClickListener {

    final InviteCodeInputActivity activity;

    InviteCodeInputBackListener(InviteCodeInputActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
