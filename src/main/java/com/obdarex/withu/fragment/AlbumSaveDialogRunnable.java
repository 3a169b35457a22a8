/*
 * Replaces the items of the callback's shared action sheet with two string-resource options and
 * rebuilds it. Item clicks go to a SelectItemListener that is given this runnable, and with it the
 * stored text.
 */
package com.obdarex.withu.fragment;

import com.obdarex.withu.R;
import com.obdarex.withu.util.AppUtils;

class AlbumSaveDialogRunnable implements Runnable {
    final AlbumUploadCallback callback;
    final String text;

    AlbumSaveDialogRunnable(AlbumUploadCallback callback, String text) {
        this.callback = callback;
        this.text = text;
    }

    @Override
    public void run() {
        callback.sheetBuilder.setItems(AppUtils.getStringRes(R.string.album_select_save), AppUtils.getStringRes(R.string.qrcode_identify))
                .setOnItemClickListener(new SelectItemListener(this));
        // Rebuild runs after the new items are set, so the sheet picks them up.
        callback.sheetBuilder.rebuild();
    }
}
