/*
 * Closes ContactActivity on a back click, ignoring clicks that the activity's isDoubleClick check
 * reports as repeats.
 */
package com.obdarex.withu.activity;

import android.view.View;

/**
 * Click listener that closes the contact activity.
 */
class ContactBackClickListener implements View.OnClickListener {

    private final ContactActivity activity;

    ContactBackClickListener(ContactActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        if (!activity.isDoubleClick(view)) {
            activity.finish();
        }
    }
}
