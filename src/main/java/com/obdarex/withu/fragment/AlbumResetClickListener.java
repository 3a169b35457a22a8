package com.obdarex.withu.fragment;

import android.view.View;

/**
 * Closes the tag editor: hides it, shows the bars again and clears every tag.
 */
class AlbumResetClickListener implements View.OnClickListener {
    final AlbumFragment fragment;
    
    AlbumResetClickListener(AlbumFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void onClick(View view) {
        fragment.tagSendView.setVisibility(View.GONE);
        fragment.rootCallback.setEditable(true);
        fragment.tagLayer.dismissSelection();
    }
}
