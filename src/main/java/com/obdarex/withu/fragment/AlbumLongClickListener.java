/*
 * Opens the fragment's save menu on a long press and returns true, so the press counts as
 * consumed.
 */
package com.obdarex.withu.fragment;

import android.view.View;

class AlbumLongClickListener implements View.OnLongClickListener {
    final AlbumFragment fragment;
    
    AlbumLongClickListener(AlbumFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public boolean onLongClick(View view) {
        fragment.showSaveMenu();
        return true;
    }
}
