/*
 * Starts a fresh feed request on the moment fragment each time the user pulls the list down to
 * refresh.
 */
package com.obdarex.withu.fragment;

import swiperefreshload.SwipeRefreshLoadLayout;

class FeedMomentRefreshListener implements SwipeRefreshLoadLayout.OnRefreshListener {
    final FeedMomentFragment fragment;

    FeedMomentRefreshListener(final FeedMomentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.requestFeeds();
    }
}
