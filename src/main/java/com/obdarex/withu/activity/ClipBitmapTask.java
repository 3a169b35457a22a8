/*
 * Hands a bitmap decoded by ClipBitmapThread to ClipActivity, but only if the activity has not
 * been destroyed in the meantime.
 */
package com.obdarex.withu.activity;

import android.graphics.Bitmap;

class ClipBitmapTask implements Runnable {

    final ClipBitmapThread thread;
    final Bitmap bitmap;

    ClipBitmapTask(ClipBitmapThread thread, Bitmap bitmap) {
        this.thread = thread;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        if (!thread.activity.destroyed) {
            thread.activity.showBitmap(bitmap);
        }
    }
}
