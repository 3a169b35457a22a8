/*
 * Submits the name in UpdateNameActivity when the save view is clicked, skipping clicks that the
 * activity's isDoubleClick check flags.
 */
package com.obdarex.withu.activity;

import android.view.View;

class UpdateNameSaveClickListener implements View.OnClickListener {
    final UpdateNameActivity activity;

    UpdateNameSaveClickListener(UpdateNameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!activity.isDoubleClick(v)) {
            activity.submitName();
        }
    }
}
