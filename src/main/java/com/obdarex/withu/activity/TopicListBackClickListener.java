/*
 * Closes the TopicListActivity it was built with when its back view is clicked.
 */
package com.obdarex.withu.activity;

import android.view.View;

class TopicListBackClickListener implements View.OnClickListener {

    final TopicListActivity activity;

    TopicListBackClickListener(TopicListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
