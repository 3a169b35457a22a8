/*
 * Closes UpdateNameActivity when its back view is clicked, with no double-click check.
 */
package com.obdarex.withu.activity;

import android.view.View;

class UpdateNameBackClickListener implements View.OnClickListener {

    final UpdateNameActivity activity;

    UpdateNameBackClickListener(UpdateNameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
