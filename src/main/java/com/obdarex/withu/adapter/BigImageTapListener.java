package com.obdarex.withu.adapter;

import android.view.View;

import com.obdarex.withu.activity.entity.JyPhoto;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * Resets zoom before forwarding the tap, so the image is back at scale 1 when the click is
 * handled.
 */
class BigImageTapListener implements PhotoViewAttacher.OnViewTapListener {
    final ChatModeBigImageAdapter adapter;
    final PhotoView photoView;
    final JyPhoto photo;

    BigImageTapListener(ChatModeBigImageAdapter adapter, PhotoView photoView, JyPhoto photo) {
        this.adapter = adapter;
        this.photoView = photoView;
        this.photo = photo;
    }

    @Override
    public void onViewTap(View view, float x, float y) {
        // A scale of 1 is animated, so the reset is visible.
        photoView.setScale(1, true);
        adapter.onPhotoClick(view, photo);
    }
}
