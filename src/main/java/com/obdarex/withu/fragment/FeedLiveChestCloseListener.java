/*
 * Closes the whole hosting activity, not just this fragment, when the view it is attached to is
 * clicked.
 */
package com.obdarex.withu.fragment;

import android.view.View;

class FeedLiveChestCloseListener implements View.OnClickListener {
    final FeedLiveChestFragment fragment;

    FeedLiveChestCloseListener(final FeedLiveChestFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.activity.finish();
    }
}
