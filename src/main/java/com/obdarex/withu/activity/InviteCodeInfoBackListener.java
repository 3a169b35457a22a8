/*
 * Finishes the invite code info screen when its back view is clicked.
 */
package com.obdarex.withu.activity;

import android.view.View;

class InviteCodeInfoBackListener implements View.OnClickListener {

    final InviteCodeInfoActivity activity;

    InviteCodeInfoBackListener(InviteCodeInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
