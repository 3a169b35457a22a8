/*
 * Handles a tap in the album's action sheet, where only index 0 does anything: it asks the album
 * fragment to save its image.
 */
package com.obdarex.withu.fragment;

import com.obdarex.withu.views.ActionSheetDialog;

class AlbumDialogListener implements ActionSheetDialog.Builder.OnItemClickListener {
    final AlbumFragment fragment;

    AlbumDialogListener(final AlbumFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(int which) {
        if (which == 0) {
            fragment.saveImage();
        }
    }
}
