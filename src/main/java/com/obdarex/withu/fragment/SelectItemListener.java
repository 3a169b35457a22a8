package com.obdarex.withu.fragment;

import com.obdarex.withu.util.ScanResultHandler;
import com.obdarex.withu.views.ActionSheetDialog;

/**
 * Handles the item chosen in the action sheet: 0 saves, 1 handles the text as a scan result.
 */
class SelectItemListener implements ActionSheetDialog.Builder.OnItemClickListener {
    final AlbumSaveDialogRunnable holder;

    SelectItemListener(AlbumSaveDialogRunnable holder) {
        this.holder = holder;
    }

    @Override
    public void onItemClick(int which) {
        // Any index other than 0 or 1 is ignored.
        if (which == 0) {
            holder.callback.fragment.saveImage();
        } else if (which == 1) {
            // A new handler bound to the fragment's activity is created for each click.
            new ScanResultHandler(holder.callback.fragment.activity).handleScanResult(holder.text);
        }
    }
}
