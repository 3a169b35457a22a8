/*
 * Receives the result of a QR code decode. On success it passes the decoded path, with this
 * callback, to a ShowOptionsDialogTask run on the fragment's activity UI thread. Errors are
 * ignored.
 */
package com.obdarex.withu.fragment;

import com.obdarex.withu.util.QrCodeDecoder;
import com.obdarex.withu.views.ActionSheetDialog;

class AlbumCallback implements QrCodeDecoder.DecodeCallback {
    final AlbumFragment fragment;
    final ActionSheetDialog.Builder sheetBuilder;

    AlbumCallback(AlbumFragment fragment, ActionSheetDialog.Builder sheetBuilder) {
        this.fragment = fragment;
        this.sheetBuilder = sheetBuilder;
    }

    @Override
    public void onSuccess(final String path) {
        // runOnUiThread runs the task at once if the caller is already on the UI thread, and
        // otherwise posts it to the main looper.
        this.fragment.activity.runOnUiThread(new ShowOptionsDialogTask(this, path));
    }

    @Override
    public void onError(int errorCode) {
    }
}
