/*
 * Adapter that lets the loader run the owning param's postprocess on each bitmap, so subclass
 * overrides take effect.
 */
package com.obdarex.withu.imageloader.util;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.process.BitmapProcessor;

class PostProcessor implements BitmapProcessor {
    final LoadParam owner;

    PostProcessor(LoadParam loadParam) {
        owner = loadParam;
    }

    @Override
    public Bitmap process(Bitmap bitmap) {
        return owner.postprocess(bitmap);
    }
}
