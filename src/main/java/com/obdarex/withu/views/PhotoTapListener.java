/*
 * Closes the owning ChatPhotoDialog on any tap on the photo view, whatever the tap position.
 */
package com.obdarex.withu.views;

import android.view.View;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * 照片查看窗口点击事件
 */
class PhotoTapListener implements PhotoViewAttacher.OnViewTapListener {

    final ChatPhotoDialog owner;

    PhotoTapListener(ChatPhotoDialog tmp) {
        owner = tmp;

    }

    @Override
    public void onViewTap(View view, float x, float y) {
        owner.dismiss();
    }
}
