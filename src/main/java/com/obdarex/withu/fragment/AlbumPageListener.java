/*
 * Handles the action sheet choice. Only position 0 saves the image; every other position is
 * ignored.
 */
package com.obdarex.withu.fragment;

import com.obdarex.withu.views.ActionSheetDialog;

class AlbumPageListener implements ActionSheetDialog.Builder.OnItemClickListener {
    final AlbumFragment fragment;
    
    AlbumPageListener(AlbumFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void onItemClick(int position) {
        if (position == 0) {
            fragment.saveImage();
        }
    }
}
