/*
 * Replaces the search fragment's group cache with the BannerManager singleton's current banner
 * map, then tells the result adapter its data changed.
 */
package com.obdarex.withu.fragment;

import com.obdarex.withu.album.BannerManager;

class SearchRefreshRunnable implements Runnable {
    final WorldSearchFragment fragment;
    
    SearchRefreshRunnable(WorldSearchFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void run() {
        fragment.groupCache = BannerManager.getInstance().getBannerMap();
        fragment.resultAdapter.notifyDataSetChanged();
    }
}
