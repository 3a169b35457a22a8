/*
 * Click handler that closes the praise list screen by finishing it.
 */
package com.obdarex.withu.activity;

import android.view.View;

class PraiseCloseClickListener implements View.OnClickListener {
    final FeedPraiseListActivity activity;

    PraiseCloseClickListener(FeedPraiseListActivity feedPraiseListActivity) {
        this.activity = feedPraiseListActivity;
    }

    @Override
    public void onClick(View v) {
        this.activity.finish();
    }
}
