package com.obdarex.withu.activity;

import android.view.View;

/**
 * Click listener that steps the activity back.
 */
class CreateGroupBackListener implements View.OnClickListener {

    private final CreateGroupActivity activity;

    CreateGroupBackListener(CreateGroupActivity activity) {
        this.activity = activity;
    }

    /**
     * Any click steps back; there is no double-click check.
     */
    public void onClick(View arg0) {
        activity.stepBack();
    }
}
