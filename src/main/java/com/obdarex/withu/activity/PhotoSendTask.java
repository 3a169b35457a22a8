package com.obdarex.withu.activity;

import android.content.Intent;
import android.net.Uri;

/**
 * The photo taken is handed to the media scanner, so the phone's gallery shows it too.
 */
class PhotoSendTask implements Runnable {
    final CameraActivity activity;

    PhotoSendTask(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        String path = activity.photoPath;
        if (path != null) {
            activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + path)));
        }
    }
}
