/*
 * Starts group creation on CreateGroupActivity from the create button, skipping clicks that
 * isDoubleClick reports as repeats.
 */
package com.obdarex.withu.activity;

import android.view.View;

/**
 * Click listener on the create group button.
 */
class CreateGroupClickListener implements View.OnClickListener {

    private final CreateGroupActivity activity;

    CreateGroupClickListener(CreateGroupActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        if (!activity.isDoubleClick(view)) {
            activity.createGroup();
        }
    }
}
