/*
 * Pull-to-refresh on the recommend screen calls reload on the RecommendLoader singleton and
 * nothing else, without touching the fragment directly.
 */
package com.obdarex.withu.fragment;

import com.obdarex.withu.album.RecommendLoader;

import swiperefreshload.SwipeRefreshLoadLayout;

class RecommendRefreshListener implements SwipeRefreshLoadLayout.OnRefreshListener {
    final WorldRecommendFragment fragment;
    
    RecommendRefreshListener(WorldRecommendFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void onRefresh() {
        RecommendLoader.getInstance().reload();
        
    }
}
