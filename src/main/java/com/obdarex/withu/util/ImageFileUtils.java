package com.obdarex.withu.util;

import android.os.Environment;
import android.text.TextUtils;

import com.obdarex.sdk.util.FileUtils;
import com.obdarex.withu.R;

import java.io.File;

/**
 * Saves images into the phone's picture folder.
 */
public class ImageFileUtils {

    /**
     * Copies the image file into Pictures and has it indexed. Returns the text to show: where it
     * went, or that it failed (no file, or the copy failed).
     */
    public static String saveImage(String path) {
        if (TextUtils.isEmpty(path) || !new File(path).isFile()) {
            return AppUtils.getStringRes(R.string.image_save_failed);
        }
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        String extension = AppUtils.checkGifFormat(path) == 2 ? ".gif" : ".jpg";
        File target = new File(dir, System.currentTimeMillis() + extension);
        if (!FileUtils.copyFile(path, target.getAbsolutePath())) {
            return AppUtils.getStringRes(R.string.image_save_failed);
        }
        MediaRefreshUtil.refreshMedia(target.getAbsolutePath());
        return String.format(AppUtils.getStringRes(R.string.image_save_success), target.getAbsolutePath());
    }
}
