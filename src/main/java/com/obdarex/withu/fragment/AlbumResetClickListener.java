package com.obdarex.withu.fragment;

import android.view.View;

/**
 * The tag send button: hides itself, shows the bars again and saves the tag being edited.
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
        fragment.tagLayer.saveSelectedTag();
    }
}
