/*
 * Click handler that finishes the recommended groups screen when its close control is clicked.
 */
package com.obdarex.withu.activity;

import android.view.View;

class WorldRecommendGroupCloseListener implements View.OnClickListener {
    final WorldRecommendGroupActivity activity;

    WorldRecommendGroupCloseListener(WorldRecommendGroupActivity activity1) {
        activity = activity1;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
