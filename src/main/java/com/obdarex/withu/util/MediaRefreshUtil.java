package com.obdarex.withu.util;

import android.content.Intent;
import android.net.Uri;

import com.obdarex.withu.QinJianApplication;

/**
 * Asks the media scanner to index a saved file so gallery apps see it.
 */
public class MediaRefreshUtil {

    public static void refreshMedia(String path) {
        QinJianApplication.getInstance().sendBroadcast(
                new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + path)));
    }
}
