package com.obdarex.withu.fragment;

import com.obdarex.views.XListView.XListView;

/**
 * List listener that loads more search results; the other callback does nothing.
 */
class StatusMusicSearchLoadListener implements XListView.IXListViewListener {
    final StatusMusicSearchResultSongsFragment fragment;

    StatusMusicSearchLoadListener(StatusMusicSearchResultSongsFragment f) {
        this.fragment = f;
    }

    /**
     * Left empty; only onLoadMore triggers loading.
     */
    @Override
    public void onRefresh() {
    }

    /**
     * Each call asks the fragment to load the next page.
     */
    @Override
    public void onLoadMore() {
        fragment.loadMore();
    }
}
