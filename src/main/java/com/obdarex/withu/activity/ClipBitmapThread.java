/*
 * Background thread that decodes ClipActivity's image from imagePath using the screen height, the
 * activity's orientation and RGB_565. It then posts the bitmap to the UI thread through
 * ClipBitmapTask.
 */
package com.obdarex.withu.activity;

import android.graphics.Bitmap;

import com.obdarex.withu.QinJianApplication;
import com.obdarex.withu.util.ImageSizeUtil;

class ClipBitmapThread extends Thread {

    final ClipActivity activity;

    ClipBitmapThread(ClipActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Bitmap bitmap = ImageSizeUtil.decodeSampledBitmap(activity.imagePath,
                QinJianApplication.getInstance().getScreenHeight(),
                true, activity.orientation, Bitmap.Config.RGB_565);
        activity.runOnUiThread(new ClipBitmapTask(this, bitmap));
    }

}
