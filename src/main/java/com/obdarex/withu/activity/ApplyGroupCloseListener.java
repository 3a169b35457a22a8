/*
 * Click handler for the group application screen's close control that hides the soft keyboard
 * before finishing the activity.
 */
package com.obdarex.withu.activity;

import android.view.View;

import com.obdarex.withu.util.AppUtils;

class ApplyGroupCloseListener implements View.OnClickListener {
    final ApplyGroupActivity activity;

    ApplyGroupCloseListener(final ApplyGroupActivity activity1) {
        activity = activity1;
    }

    @Override
    public void onClick(View v) {
        AppUtils.hideSoftInput(activity.activity);
        activity.finish();
    }
}
