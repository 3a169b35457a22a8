package com.obdarex.withu.activity;

import com.obdarex.withu.R;
import com.obdarex.withu.util.ToastUtils;

import me.kaede.util.fresco.subscaleview.SubsamplingScaleImageView;

/**
 * The full-screen picture is ready: the loading view goes; a picture that cannot be decoded is
 * told as a network error, like a failed download.
 */
class PhotoViewImageListener implements SubsamplingScaleImageView.OnImageEventListener {
    final PhotoViewActivity activity;

    PhotoViewImageListener(PhotoViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReady() {
        activity.onDone();
    }

    @Override
    public void onImageLoaded() {
    }

    @Override
    public void onPreviewLoadError(Exception e) {
    }

    @Override
    public void onImageLoadError(Exception e) {
        activity.onDone();
        ToastUtils.showRes(R.string.error_net_notgood);
    }

    @Override
    public void onTileLoadError(Exception e) {
    }
}
