/*
 * Ends the follow fragment's loading states: it dismisses the loading view, stops the refresh and
 * completes the refresh layout.
 */
package com.obdarex.withu.fragment;

class FollowInitRunnable implements Runnable {
    final WorldFollowFragment fragment;
    
    FollowInitRunnable(WorldFollowFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void run() {
        fragment.dismissLoading();
        fragment.stopRefresh();
        fragment.refreshLayout.complete();
        
    }
}
