/*
 * Task whose only work is ResourceManager.prepare(); it holds a reference to the friend moments
 * screen that created it.
 */
package com.obdarex.withu.activity;

import com.obdarex.core.resource.ResourceManager;

class FeedFriendMomentResourceRunnable implements Runnable {
    final FeedFriendMomentActivity activity;

    FeedFriendMomentResourceRunnable(FeedFriendMomentActivity feedFriendMomentActivity) {
        this.activity = feedFriendMomentActivity;
    }

    @Override
    public void run() {
        ResourceManager.prepare();
    }
}
