/*
 * Close button handler that finishes the whole hosting activity, not just the feed fragment.
 */
package com.obdarex.withu.fragment;

import android.view.View;

class FeedCloseClickListener implements View.OnClickListener {

    final FeedUserFlowFragment fragment;


    FeedCloseClickListener(FeedUserFlowFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public void onClick(View v) {
        fragment.activity.finish();
    }
}
