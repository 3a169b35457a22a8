/*
 * Runnable that asks ResourceManager to load resources; it does nothing with the live list
 * activity it keeps a reference to.
 */
package com.obdarex.withu.activity;

import com.obdarex.core.resource.ResourceManager;

class WorldFeatureLiveListInitTask implements Runnable {
    final WorldFeatureLiveListActivity activity;

    WorldFeatureLiveListInitTask(WorldFeatureLiveListActivity activity1) {
        activity = activity1;
    }

    @Override
    public void run() {
        ResourceManager.loadResources();
    }
}
