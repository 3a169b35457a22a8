/*
 * Once the SubsamplingScaleImageView reports it is ready, hands that view to
 * ScaleImageUtils.adjustLongImageScale, so the scale is adjusted only after the image has loaded.
 */
package com.obdarex.withu.adapter;

import com.obdarex.withu.util.ScaleImageUtils;

import me.kaede.util.fresco.subscaleview.SubsamplingScaleImageView;

class PagerImageReadyListener extends SubsamplingScaleImageView.DefaultOnImageEventListener {

    PagerImageReadyListener(PicturePagerAdapter adapter, SubsamplingScaleImageView v) {
        this.adapter = adapter;
        view = v;
    }

    @Override
    public void onReady() {
        ScaleImageUtils.adjustLongImageScale(view);
    }

    final SubsamplingScaleImageView view;
    final PicturePagerAdapter adapter;
}
