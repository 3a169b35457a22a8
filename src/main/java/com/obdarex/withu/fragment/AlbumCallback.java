package com.obdarex.withu.fragment;

import com.obdarex.withu.util.QrCodeDecoder;
import com.obdarex.withu.views.ActionSheetDialog;

class AlbumCallback implements QrCodeDecoder.DecodeCallback {
    final AlbumFragment fragment;
    final ActionSheetDialog.Builder listener;

    AlbumCallback(AlbumFragment fragment, ActionSheetDialog.Builder listener) {
        this.fragment = fragment;
        this.listener = listener;
    }

    @Override
    public void onSuccess(final String path) {
        this.fragment.activity.runOnUiThread(new ShowOptionsDialogTask(this, path));
    }

    @Override
    public void onError(int errorCode) {
    }
}
