package com.obdarex.withu.fragment;

import com.obdarex.views.XListView.XListView;

/**
 * List listener that loads more search results; the other callback does nothing.
 */
class StatusMusicSearchLoadListener implements XListView.a_2 {
    final StatusMusicSearchResultSongsFragment fragment;

    StatusMusicSearchLoadListener(StatusMusicSearchResultSongsFragment f) {
        this.fragment = f;
    }

    /**
     * Left empty; only b triggers loading.
     */
    @Override
    public void b_() {
    }

    /**
     * Each call asks the fragment to load the next page.
     */
    @Override
    public void b() {
        fragment.loadMore();
    }
}
