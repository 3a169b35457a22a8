/*
 * Closes UpdateSexActivity when its back view is clicked, by calling finish on the activity passed
 * in.
 */
package com.obdarex.withu.activity;

import android.view.View;

class UpdateSexBackClickListener implements View.OnClickListener {

    final UpdateSexActivity activity;

    UpdateSexBackClickListener(UpdateSexActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
