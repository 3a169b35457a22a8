/*
 * Pull-to-refresh on the follow screen calls the fragment's refreshManager and does nothing else
 * itself.
 */
package com.obdarex.withu.fragment;

import swiperefreshload.SwipeRefreshLoadLayout;

class FollowRefreshListener implements SwipeRefreshLoadLayout.OnRefreshListener {
    final WorldFollowFragment fragment;
    
    FollowRefreshListener(WorldFollowFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void onRefresh() {
                fragment.refreshManager();
        
    }
}
