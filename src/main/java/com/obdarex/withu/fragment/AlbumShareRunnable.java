/*
 * On the UI thread, replaces the action sheet's items with the save and QR-identify strings,
 * attaches a listener built from this runnable, then rebuilds the sheet.
 */
package com.obdarex.withu.fragment;

import com.obdarex.withu.R;
import com.obdarex.withu.util.AppUtils;

class AlbumShareRunnable implements Runnable {
    final AlbumShareCallback parent;
    final String text;

    AlbumShareRunnable(AlbumShareCallback parent, String text) {
        this.parent = parent;
        this.text = text;
    }
    
    @Override
    public void run() {
        parent.dialog.setItems(AppUtils.getString(R.string.album_select_save), AppUtils.getString(R.string.qrcode_identify)).setOnItemClickListener(new AlbumActionListener(this));
        parent.dialog.rebuild();
    }
}
