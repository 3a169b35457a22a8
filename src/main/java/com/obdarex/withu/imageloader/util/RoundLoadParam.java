/*
 * Param that rounds the loaded image against a live source bitmap during preprocessing, and
 * otherwise behaves like a plain load. With a source bitmap, the cache key also holds that
 * bitmap's width, height and byte count, so one URL paired with different source bitmaps gets
 * distinct entries.
 */
package com.obdarex.withu.imageloader.util;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.obdarex.withu.util.ImageSizeUtil;

public class RoundLoadParam extends LoadParam {

    public Bitmap sourceBitmap = null;

    public Boolean isBitmapValid() {
        return null != sourceBitmap && !sourceBitmap.isRecycled();
    }

    @Override
    public String getMemCacheKey() {
        if (TextUtils.isEmpty(memCacheKey)) {
            StringBuilder builder = new StringBuilder();
            if (isBitmapValid()) {
                builder.append("round://").append("_").append(imageUri)
                       .append("_").append(thumbSize).append("_")
                       .append(sourceBitmap.getWidth()).append("_")
                       .append(sourceBitmap.getHeight()).append("_")
                       .append(sourceBitmap.getByteCount());

                memCacheKey = builder.toString();
            } else {
                memCacheKey = super.getMemCacheKey();
            }
        }

        return memCacheKey;
    }

    @Override
    protected boolean needsPreProcess() {
        // A missing or recycled source bitmap means no preprocessor is registered.
        return isBitmapValid();
    }

    @Override
    protected Bitmap preprocess(Bitmap bitmap) {
        return null != sourceBitmap ? ImageSizeUtil.createRoundBitmap(sourceBitmap, bitmap, cornerRadius) : bitmap;
    }
}
