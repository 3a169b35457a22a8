/*
 * Receives the QR decoder result for an open action sheet. A successful decode moves to the UI
 * thread to rebuild that sheet with the decoded text. Errors are ignored.
 */
package com.obdarex.withu.fragment;

import com.obdarex.withu.util.QrCodeDecoder;
import com.obdarex.withu.views.ActionSheetDialog;

class AlbumShareCallback implements QrCodeDecoder.DecodeCallback {
    final AlbumFragment fragment;
    final ActionSheetDialog.Builder dialog;
    
    AlbumShareCallback(AlbumFragment fragment, ActionSheetDialog.Builder dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }
    
    @Override
    public void onSuccess(String text) {
        fragment.activity.runOnUiThread(new AlbumShareRunnable(this, text));
    }
    
    @Override
    public void onError(int errorCode) {
    }
}
