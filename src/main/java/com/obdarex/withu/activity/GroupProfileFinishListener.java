package com.obdarex.withu.activity;

import android.view.View;

/**
 * Closes the group profile page when the title's back button is clicked.
 */
class GroupProfileFinishListener implements View.OnClickListener {
    final GroupProfileActivity activity;

    GroupProfileFinishListener(GroupProfileActivity groupProfileActivity) {
        this.activity = groupProfileActivity;
    }

    @Override
    public void onClick(View view) {
        this.activity.finish();
    }
}
