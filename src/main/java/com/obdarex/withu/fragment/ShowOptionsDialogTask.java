/*
 * Rebuilds the album callback's action sheet with three items (select feed, save, and identify QR
 * code) and a menu listener bound to this task.
 */
package com.obdarex.withu.fragment;

import com.obdarex.withu.R;
import com.obdarex.withu.util.AppUtils;

class ShowOptionsDialogTask implements Runnable {

    final AlbumCallback owner;

    final String title;

    ShowOptionsDialogTask(AlbumCallback albumCallback, String name){
        owner = albumCallback;
        title = name;
    }

    @Override
    public void run() {
        owner.sheetBuilder.setItems(AppUtils.getStringRes(R.string.album_select_feed),
            AppUtils.getStringRes(R.string.album_select_save),
            AppUtils.getStringRes(R.string.qrcode_identify)).setOnItemClickListener(new FeedDetailMenuListener(this));
        owner.sheetBuilder.rebuild();
    }
}
