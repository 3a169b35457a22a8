/*
 * Closes the phone number invite screen when its back view is clicked, by finishing the activity.
 */
package com.obdarex.withu.activity;

import android.view.View;

/**
 * Back button listener for InvitePhoneNumberActivity.
 * Calls finish().
 */
class InvitePhoneNumberBackListener implements View.OnClickListener {

    final InvitePhoneNumberActivity activity;

    InvitePhoneNumberBackListener(InvitePhoneNumberActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
