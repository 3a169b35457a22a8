package com.obdarex.withu.util;

import android.graphics.Bitmap;
import android.os.Environment;

import com.obdarex.withu.R;

import java.io.File;

/**
 * Saves bitmaps (such as a QR code card) into the phone's picture folder.
 */
public class ImageSaveUtils {

    /**
     * Writes the bitmap as a JPEG into Pictures and has it indexed. Returns the text to show.
     */
    public static String saveToGallery(Bitmap bitmap) {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        File target = new File(dir, System.currentTimeMillis() + ".jpg");
        if (!ImageSizeUtil.saveBitmap(bitmap, target.getAbsolutePath())) {
            return AppUtils.getStringRes(R.string.image_save_failed);
        }
        MediaRefreshUtil.refreshMedia(target.getAbsolutePath());
        return String.format(AppUtils.getStringRes(R.string.image_save_success), target.getAbsolutePath());
    }
}
