/*
 * On click, asks the join activity to show its exit dialog; nothing else happens here.
 */
package com.obdarex.withu.activity;

import android.view.View;

class JoinNextClickListener implements View.OnClickListener {

    final JoinActivity activity;

    JoinNextClickListener(JoinActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showExitDialog();
    }
}
