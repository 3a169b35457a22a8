package com.obdarex.withu.views;

/**
 * Deferred step that clears the selected image, drops the existing tag views and rebuilds them, in
 * that order.
 */
class TagLayerRefreshTask implements Runnable {
    final CustomImageTagLayer layer;

    TagLayerRefreshTask(CustomImageTagLayer customImageTagLayer) {
        layer = customImageTagLayer;
    }

    public void run() {
       layer.clearSelectedImage();
       layer.removeTagViews();
       layer.refreshTagViews();
    }
}
