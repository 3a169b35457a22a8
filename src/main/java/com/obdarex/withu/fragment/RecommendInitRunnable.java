/*
 * Stops the recommend fragment's refresh and completes its refresh layout; unlike the follow
 * variant, it dismisses no loading view.
 */
package com.obdarex.withu.fragment;

class RecommendInitRunnable implements Runnable {
    final WorldRecommendFragment fragment;
    
    RecommendInitRunnable(WorldRecommendFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void run() {
        fragment.stopRefresh();
        fragment.refreshLayout.complete();
        
    }
}
