/*
 * Click listener that closes the group share screen by finishing its activity, whichever view was
 * clicked.
 */
package com.obdarex.withu.activity;

import android.view.View;

class ShareGroupBackClickListener implements View.OnClickListener {
    final ShareGroupActivity activity;

    ShareGroupBackClickListener(ShareGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
