/*
 * Receives the result of a QR decode. A decoded URL is handed to AlbumSaveDialogRunnable on the
 * activity's UI thread, together with this callback, while a failed decode changes nothing on
 * screen.
 */
package com.obdarex.withu.fragment;

import com.obdarex.withu.util.QrCodeDecoder;
import com.obdarex.withu.views.ActionSheetDialog;

class AlbumUploadCallback implements QrCodeDecoder.DecodeCallback {

    final AlbumFragment fragment;
    final ActionSheetDialog.Builder sheetBuilder;

    AlbumUploadCallback(AlbumFragment fragment, ActionSheetDialog.Builder sheetBuilder) {
        this.fragment = fragment;
        this.sheetBuilder = sheetBuilder;
    }

    @Override
    public void onSuccess(String url) {
        fragment.activity.runOnUiThread(new AlbumSaveDialogRunnable(this, url));
    }

    @Override
    public void onError(int status) {
    }
}
