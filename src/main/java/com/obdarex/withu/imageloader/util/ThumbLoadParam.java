/*
 * Param for thumbnails whose memory cache key ignores the URL. The key is built from scale, source
 * id, source time, thumb size and the crop flag, and processing happens only when needsProcessing
 * is set.
 */
package com.obdarex.withu.imageloader.util;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.obdarex.withu.util.ImageSizeUtil;
import com.obdarex.withu.util.Md5Util;

public class ThumbLoadParam extends LoadParam {

    public boolean cropToSquare;

    public int scale = 1;

    public long sourceId;

    public long sourceTime = -1;

    public boolean needsProcessing = false;

    @Override
    protected boolean needsPreProcess() {
        return needsProcessing;
    }

    @Override
    protected Bitmap preprocess(Bitmap bitmap) {
        if (null == bitmap)
            return null;

        // Relies on configure having set imageUri; the last argument is false only for sources
        // starting with "/p/".
        return ImageSizeUtil.createThumbnail(
                bitmap, exactWidth, exactHeight, cornerRadius, !imageUri.startsWith("/p/"));
    }

    @Override
    public String getMemCacheKey() {
        if (TextUtils.isEmpty(memCacheKey)) {
            StringBuilder builder = new StringBuilder();
            // For example, scale 1, sourceId 42, sourceTime -1, thumbSize 0 and no crop give
            // "1_42_-1_0false" before hashing; the crop flag has no separator.
            builder.append(scale).append("_").append(sourceId).append("_").append(sourceTime)
                    .append("_").append(thumbSize).append(cropToSquare);
            memCacheKey = Md5Util.md5(builder.toString());
        }

        return memCacheKey;

    }
}
