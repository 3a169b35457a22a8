/*
 * Decodes the image file at a fixed path with caller-supplied BitmapFactory options, first forcing
 * the preferred Bitmap.Config onto those options. The caller's options object is modified.
 */
package com.obdarex.withu.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.obdarex.core.util.Logger;

final class BitmapOptionsLoader implements ImageUtils.BitmapOptionsDecoder {
    final Bitmap.Config config;
    final String path;

    BitmapOptionsLoader(Bitmap.Config config, String path) {
        this.config = config;
        this.path = path;
    }

    @Override
    public Bitmap decode(BitmapFactory.Options options) {
        Bitmap bitmap = null;
        try {
            options.inPreferredConfig = config;
            bitmap = BitmapFactory.decodeFile(path, options);
        } catch (OutOfMemoryError e) {
            Logger.error("Image", "createImageThumbnailScale", e);
        }
        return bitmap;
    }
}
