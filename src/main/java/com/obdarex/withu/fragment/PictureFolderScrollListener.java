/*
 * Pauses the shared image loader only while the folder list is flinging.
 */
package com.obdarex.withu.fragment;

import android.widget.AbsListView;

import com.obdarex.withu.imageloader.util.ImageLoaderHelper;

/**
 * Pauses image loading while the list flings and resumes it otherwise.
 */
class PictureFolderScrollListener implements AbsListView.OnScrollListener {
    final PictureFolderFragment fragment;

    PictureFolderScrollListener(PictureFolderFragment f) {
        this.fragment = f;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Touch scrolling and idle both resume loading. Refreshing the adapter then rebinds the
        // rows that were bound while loading was paused.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
            ImageLoaderHelper.setPaused(true);
        } else {
            ImageLoaderHelper.setPaused(false);
            fragment.folderAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
