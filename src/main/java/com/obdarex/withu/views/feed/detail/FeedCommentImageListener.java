/*
 * Receives the Fresco image-loading callbacks for a FeedCommentAnimItemLayout and passes each one
 * to the BaseControllerListener implementation. The set callbacks cast the untyped image info to
 * ImageInfo before forwarding, and a release also clears the layout's current resource id.
 */
package com.obdarex.withu.views.feed.detail;

import android.graphics.drawable.Animatable;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;

class FeedCommentImageListener extends BaseControllerListener {

    final FeedCommentAnimItemLayout layout;

    FeedCommentImageListener(FeedCommentAnimItemLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onFinalImageSet(String id, Object imageInfo, Animatable animatable) {
        // The cast assumes the pipeline delivers ImageInfo; any other type throws
        // ClassCastException here.
        notifyFinalImage(id, (ImageInfo) imageInfo, animatable);
    }

    @Override
    public void onIntermediateImageSet(String id, Object imageInfo) {
        notifyIntermediateImage(id, (ImageInfo) imageInfo);
    }

    @Override
    public void onFailure(String id, Throwable throwable) {
        super.onFailure(id, throwable);
    }

    public void notifyFinalImage(String id, ImageInfo imageInfo, Animatable animatable) {
        super.onFinalImageSet(id, imageInfo, animatable);
    }

    @Override
    public void onIntermediateImageFailed(String id, Throwable throwable) {
        super.onIntermediateImageFailed(id, throwable);
    }

    public void notifyIntermediateImage(String id, ImageInfo imageInfo) {
        super.onIntermediateImageSet(id, imageInfo);
    }

    @Override
    public void onRelease(String id) {
        super.onRelease(id);
        // This runs after the base release handling, so layout.currentResId reads -1 once the
        // image for this id has been released.
        layout.currentResId = -1;
    }

    @Override
    public void onSubmit(String id, Object callerContext) {
        super.onSubmit(id, callerContext);
    }
}
