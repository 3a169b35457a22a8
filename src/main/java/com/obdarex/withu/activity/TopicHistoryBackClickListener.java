/*
 * Click listener that closes the topic history screen by finishing its activity, whichever view
 * was clicked.
 */
package com.obdarex.withu.activity;

import android.view.View;

class TopicHistoryBackClickListener implements View.OnClickListener {
    final TopicHistoryListActivity activity;

    TopicHistoryBackClickListener(TopicHistoryListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
