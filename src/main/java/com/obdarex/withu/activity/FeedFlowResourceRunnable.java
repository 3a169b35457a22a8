/*
 * Task whose only work is ResourceManager.prepare(); it holds a reference to the feed flow screen
 * that created it.
 */
package com.obdarex.withu.activity;

import com.obdarex.core.resource.ResourceManager;

class FeedFlowResourceRunnable implements Runnable {
    final FeedFlowActivity activity;

    FeedFlowResourceRunnable(FeedFlowActivity feedFlowActivity) {
        this.activity = feedFlowActivity;
    }

    @Override
    public void run() {
        ResourceManager.prepare();
    }
}
