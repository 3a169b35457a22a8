/*
 * Click handler that finishes the world notification list screen when its close control is tapped.
 */
package com.obdarex.withu.activity;

import android.view.View;

class WorldNotifyListCloseListener implements View.OnClickListener {
    final WorldNotifyListActivity activity;

    WorldNotifyListCloseListener(WorldNotifyListActivity activity1) {
        activity = activity1;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
