/*
 * Long-pressing a photo cell opens the selection manager's preview at the cell's index into the
 * photo list, but only when the photo's getPosition returns 1; returning true always consumes the
 * press.
 */
package com.obdarex.withu.adapter;

import android.view.View;

import com.obdarex.withu.activity.entity.JyPhoto;

class PhotoLongClickListener implements View.OnLongClickListener {

    PhotoLongClickListener(PictureSmallAdapter adapter, JyPhoto photo, int position) {
        this.adapter = adapter;
        this.photo = photo;
        this.position = position;
    }

    public boolean onLongClick(View v) {
        if (photo.getPosition() == 1) {
            adapter.selectionManager.openPreviewAt(photo, position);
        }
        return true;
    }

    final JyPhoto photo;
    final int position;
    final PictureSmallAdapter adapter;
}
