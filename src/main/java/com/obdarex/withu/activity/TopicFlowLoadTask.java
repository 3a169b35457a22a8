/*
 * Runnable that clears the shared resource cache. It reads nothing from the topic flow activity it
 * holds.
 */
package com.obdarex.withu.activity;

import com.obdarex.core.resource.ResourceCache;

class TopicFlowLoadTask implements Runnable {
    final TopicFlowActivity activity;

    TopicFlowLoadTask(TopicFlowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ResourceCache.clear();
    }
}
