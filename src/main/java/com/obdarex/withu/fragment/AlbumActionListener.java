/*
 * Handles taps on an action sheet for the share runnable: item 0 saves the image through the
 * fragment, and item 1 passes the runnable's text to ScanResultHandler. Any other position does
 * nothing.
 */
package com.obdarex.withu.fragment;

import com.obdarex.withu.util.ScanResultHandler;
import com.obdarex.withu.views.ActionSheetDialog;

class AlbumActionListener implements ActionSheetDialog.Builder.OnItemClickListener {
    final AlbumShareRunnable owner;

    AlbumActionListener(AlbumShareRunnable shareRunnable) {
        owner = shareRunnable;
    }

    @Override
    public void onItemClick(int position) {
        if (position == 0) {
            owner.parent.fragment.saveImage();
        } else if (position == 1) {
            new ScanResultHandler(owner.parent.fragment.activity).handleScanResult(owner.text);
        }
    }
}
