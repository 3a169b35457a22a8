/*
 * Runs the same tag-layer setup as the scale view's onReady, but for the drawee view, taking the
 * source dimensions from the loaded ImageInfo rather than from the view.
 */
package com.obdarex.withu.fragment;

import android.view.View;

import com.facebook.imagepipeline.image.ImageInfo;
import com.obdarex.withu.util.ImageSizeUtil;

class AlbumImageReadyRunnable implements Runnable {
    final AlbumFragment fragment;
    final ImageInfo info;
    
    AlbumImageReadyRunnable(AlbumFragment fragment, ImageInfo info) {
        this.fragment = fragment;
        this.info = info;
    }
    
    @Override
    public void run() {
        fragment.pendingShow = true;
        fragment.loadingView.setVisibility(View.GONE);
        fragment.screenSize = ImageSizeUtil.fitSize(fragment.draweeView.getWidth(), fragment.draweeView.getHeight(), info.getWidth(), info.getHeight());
        fragment.tagLayer.setTagScale(fragment.screenSize.x, fragment.screenSize.y);
        // Offsets are integer halves of the unused space, so an odd remainder loses one pixel.
        fragment.tagLayer.setTagOffset((fragment.draweeView.getWidth() - fragment.screenSize.x) / 2, (fragment.draweeView.getHeight() - fragment.screenSize.y) / 2);
        fragment.tagLayer.setTags(fragment.tags);
        fragment.tagDirty = true;
    }
}
