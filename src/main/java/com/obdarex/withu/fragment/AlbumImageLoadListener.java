/*
 * Reacts to load events from a SubsamplingScaleImageView on behalf of the album fragment. When the
 * image is ready, it hides the loading view, fits the source size into the view and lines the tag
 * layer up with the shown image. A failed full-image load shows a network toast.
 */
package com.obdarex.withu.fragment;

import android.view.View;

import com.obdarex.withu.R;
import com.obdarex.withu.util.ImageSizeUtil;
import com.obdarex.withu.util.ScaleImageUtils;
import com.obdarex.withu.util.ToastUtils;

import me.kaede.util.fresco.subscaleview.SubsamplingScaleImageView;

class AlbumImageLoadListener implements SubsamplingScaleImageView.OnImageEventListener {
    final AlbumFragment fragment;
    
    AlbumImageLoadListener(AlbumFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onImageLoaded() {
    }

    /** Image is loaded: size and place the tag layer over the displayed image. */
    @Override
    public void onReady() {
        fragment.pendingShow = true;
        fragment.loadingView.setVisibility(View.GONE);
        // The source size fitted inside the view, used both as the tag scale and as the basis for
        // the centering offset below.
        fragment.screenSize = ImageSizeUtil.fitSize(fragment.mainView.getWidth(), fragment.mainView.getHeight(), fragment.mainView.getSWidth(), fragment.mainView.getSHeight());
        ScaleImageUtils.adjustLongImageScale(fragment.mainView);
        fragment.tagLayer.setTagScale(fragment.screenSize.x, fragment.screenSize.y);
        // Centers the tag layer by half the leftover space on each axis, e.g. a 1080-wide view
        // showing a 720-wide fit gets an x offset of 180.
        fragment.tagLayer.setTagOffset((fragment.mainView.getWidth() - fragment.screenSize.x) / 2, (fragment.mainView.getHeight() - fragment.screenSize.y) / 2);
        fragment.tagLayer.setTags(fragment.tags);
        fragment.tagDirty = true;
    }
    
    @Override
    public void onPreviewLoadError(Exception paramException) {

    }

    @Override
    public void onImageLoadError(Exception paramException) {
        // Only a full-image failure is reported to the user; preview and tile errors are ignored.
        ToastUtils.showRes(R.string.error_net_notgood);
    }

    @Override
    public void onTileLoadError(Exception paramException) {

    }
}
