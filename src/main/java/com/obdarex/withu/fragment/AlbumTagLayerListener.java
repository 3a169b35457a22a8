/*
 * Links tag selection on the album image's tag layer to AlbumFragment. While a tag is selected,
 * the send view shows and the root callback is told that editing is off. Clearing the tag reverses
 * both.
 */
package com.obdarex.withu.fragment;

import android.view.View;

import com.obdarex.withu.views.CustomImageTagLayer;

class AlbumTagLayerListener implements CustomImageTagLayer.TagSelectionListener {
    final AlbumFragment fragment;

    AlbumTagLayerListener(AlbumFragment parent) {
        this.fragment = parent;
    }

    @Override
    public void onTagSelected() {
        fragment.tagSendView.setVisibility(View.VISIBLE);
        if(fragment.rootCallback!=null){
            fragment.rootCallback.setEditable(false);
        }
    }

    @Override
    public void onTagCleared() {
        fragment.tagSendView.setVisibility(View.GONE);
        if(fragment.rootCallback!=null){
            fragment.rootCallback.setEditable(true);
        }
    }
}
