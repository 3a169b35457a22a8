package com.obdarex.withu.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.obdarex.withu.storage.CachePathHelper;

import java.io.File;

/**
 * Files of photos taken with the in-app camera.
 */
public class PhotoFileUtils {

    /**
     * A new file path for a photo, in the temporary folder.
     */
    public static String createPhotoPath() {
        return CachePathHelper.getTempDir() + "photo_" + System.currentTimeMillis() + ".jpg";
    }

    /**
     * Decodes the camera's JPEG data no larger than targetWidth x targetHeight (when given), turns
     * it upright by orientation degrees and writes it to path. Null when the data is no image or
     * the file can't be written.
     */
    public static Bitmap saveAndDecode(byte[] data, String path, int targetWidth, int targetHeight, int orientation) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        int sampleSize = 1;
        if (targetWidth > 0 && targetHeight > 0) {
            int width = options.outWidth;
            int height = options.outHeight;
            if (orientation % 180 != 0) {
                width = options.outHeight;
                height = options.outWidth;
            }
            while (width / (sampleSize * 2) >= targetWidth && height / (sampleSize * 2) >= targetHeight) {
                sampleSize *= 2;
            }
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
        if (bitmap == null) {
            return null;
        }
        bitmap = ImageSizeUtil.rotateBitmap(orientation, bitmap);
        if (!ImageSizeUtil.saveBitmap(bitmap, path)) {
            new File(path).delete();
            return null;
        }
        return bitmap;
    }
}
