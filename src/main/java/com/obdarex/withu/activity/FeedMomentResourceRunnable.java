/*
 * Task whose only work is ResourceManager.prepare(); it holds a reference to the moments screen
 * that created it.
 */
package com.obdarex.withu.activity;

import com.obdarex.core.resource.ResourceManager;

class FeedMomentResourceRunnable implements Runnable {
    final FeedMomentActivity activity;

    FeedMomentResourceRunnable(FeedMomentActivity feedMomentActivity) {
        this.activity = feedMomentActivity;
    }

    @Override
    public void run() {
        ResourceManager.prepare();
    }
}
