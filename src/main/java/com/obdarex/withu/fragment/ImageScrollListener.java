/*
 * Pauses image loading while the thumbnail strip flings.
 */
package com.obdarex.withu.fragment;

import com.obdarex.withu.imageloader.util.ImageLoaderHelper;

import it.sephiroth.android.library.widget.AbsHListView;

class ImageScrollListener implements AbsHListView.OnScrollListener {
    final ChatModeImageFragment fragment;

    ImageScrollListener(ChatModeImageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsHListView view, int scrollState) {
        // 快速滑动时暂停加载图片
        if (scrollState == 2) {
            ImageLoaderHelper.setPaused(true);
        } else {
            // Any other state resumes loading and redraws the strip, so thumbnails skipped during
            // the fling get requested.
            ImageLoaderHelper.setPaused(false);
            fragment.smallAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onScroll(AbsHListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
