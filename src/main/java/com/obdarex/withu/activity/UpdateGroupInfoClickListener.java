/*
 * Closes UpdateGroupInfoActivity on click, unless the activity's isDoubleClick check flags the
 * click on that view.
 */
package com.obdarex.withu.activity;

import android.view.View;

class UpdateGroupInfoClickListener implements View.OnClickListener {

    final UpdateGroupInfoActivity activity;

    UpdateGroupInfoClickListener(UpdateGroupInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (!activity.isDoubleClick(view)) {
            activity.finish();
        }
    }
}
