/*
 * Closes the group member invite screen when its back view is clicked, by finishing the activity.
 */
package com.obdarex.withu.activity;

import android.view.View;

/**
 * Back button listener for InviteGroupMemberActivity.
 * Calls finish().
 */
class InviteGroupMemberBackListener implements View.OnClickListener {

    final InviteGroupMemberActivity activity;

    InviteGroupMemberBackListener(InviteGroupMemberActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
