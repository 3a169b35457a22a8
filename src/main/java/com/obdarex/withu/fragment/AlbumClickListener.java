/*
 * Forwards every click on the view it is attached to into the album fragment's onSingleTap
 * handler.
 */
package com.obdarex.withu.fragment;

import android.view.View;

class AlbumClickListener implements View.OnClickListener {
    final AlbumFragment fragment;
    
    AlbumClickListener(AlbumFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void onClick(View view) {
        fragment.onSingleTap();
    }
}
