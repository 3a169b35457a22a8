/*
 * Click listener that finishes the role manage activity it was built with, closing that screen.
 */
package com.obdarex.withu.activity;

import android.view.View;

class RoleManageCloseListener implements View.OnClickListener {
    final RoleManageActivity activity;

    RoleManageCloseListener(RoleManageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
