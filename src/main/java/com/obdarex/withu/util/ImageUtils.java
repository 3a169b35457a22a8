package com.obdarex.withu.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Image decoding helpers.
 */
public class ImageUtils {

    /**
     * Decodes a bitmap with the options the caller has prepared (sample size, bounds only ...).
     */
    public interface BitmapOptionsDecoder {
        Bitmap decode(BitmapFactory.Options options);
    }
}
