/*
 * Pauses the shared image loader while the photo RecyclerView is settling after a fling. Dragging
 * or going idle resumes loading and refreshes the adapter, so rows bound during the pause are
 * bound again.
 */
package com.obdarex.withu.fragment;

import android.support.v7.widget.RecyclerView;

import com.obdarex.withu.imageloader.util.ImageLoaderHelper;

/**
 * Pauses image loading while the list settles and resumes it otherwise.
 */
class PictureSmallScrollListener extends RecyclerView.OnScrollListener {
    final PictureSmallFragment fragment;

    PictureSmallScrollListener(PictureSmallFragment f) {
        this.fragment = f;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int scrollState) {
        super.onScrollStateChanged(recyclerView, scrollState);
        // Only SETTLING pauses loading. SCROLL_STATE_DRAGGING counts as a resume case here.
        if (scrollState == RecyclerView.SCROLL_STATE_SETTLING) {
            ImageLoaderHelper.setPaused(true);
        } else {
            ImageLoaderHelper.setPaused(false);
            fragment.pictureAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // The override only calls super and adds no behaviour.
        super.onScrolled(recyclerView, dx, dy);
    }
}
