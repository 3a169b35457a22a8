/*
 * Scroll listener for the album list that pauses image loading during a fling and resumes it in
 * every other scroll state.
 */
package com.obdarex.withu.activity;

import android.widget.AbsListView;

import com.obdarex.withu.imageloader.util.ImageLoaderHelper;

class AlbumListScrollListener implements AbsListView.OnScrollListener {
    final AlbumListActivity activity;

    AlbumListScrollListener(AlbumListActivity activity1) {
        activity = activity1;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            case SCROLL_STATE_FLING:
                ImageLoaderHelper.setPaused(true);
                break;
            // When the list settles or is dragged, loading resumes and the adapter is notified, so
            // visible rows are rebound and can request images skipped while loading was paused.
            case SCROLL_STATE_IDLE:
            case SCROLL_STATE_TOUCH_SCROLL:
                ImageLoaderHelper.setPaused(false);
                activity.adapter.notifyDataSetChanged();
                break;
            default:
                // Any other state is handled the same way as idle.
                ImageLoaderHelper.setPaused(false);
                activity.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }
}
