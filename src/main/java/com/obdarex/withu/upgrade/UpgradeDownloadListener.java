/*
 * Turns downloader callbacks into messages on the dialog's handler, so the dialog reacts on the
 * handler's thread, not the downloader's.
 */
package com.obdarex.withu.upgrade;

import android.os.Message;

import com.obdarex.core.upgrade.UpgradeDownloader;

/**
 * Forwards downloader callbacks to the dialog's handler. The what codes 0 and 1 must match
 * UpgradeHandler.
 */
class UpgradeDownloadListener implements UpgradeDownloader.DownloadListener {

    final UpgradeDialog dialog;

    UpgradeDownloadListener(UpgradeDialog dialog){
        this.dialog = dialog;
    }

    @Override
    public void onProgress(int percent) {

        Message message = dialog.handler.obtainMessage();
        // Progress: what 0 with the percent in arg1.
        message.what = 0;
        message.arg1 = percent;
        dialog.handler.sendMessage(message);
    }

    @Override
    public void onFinished(boolean ok) {

        Message message = dialog.handler.obtainMessage();
        message.what = 1;
        // Result: what 1 with ok boxed as a Boolean in obj.
        message.obj = ok;
        dialog.handler.sendMessage(message);

    }
}
