/*
 * Adapter that hands each decoded bitmap to the owning param's preprocess, so subclasses can
 * transform it inside the loader.
 */
package com.obdarex.withu.imageloader.util;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.process.BitmapProcessor;

class PreProcessor implements BitmapProcessor {
    final LoadParam owner;

    PreProcessor(LoadParam loadParam) {
        owner = loadParam;
    }

    @Override
    public Bitmap process(Bitmap bitmap) {
        return owner.preprocess(bitmap);
    }
}
