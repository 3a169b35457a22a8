package com.obdarex.withu.adapter;

import android.view.View;

import com.obdarex.withu.activity.entity.JyPhoto;

class PhotoCheckListener implements View.OnClickListener {

    PhotoCheckListener(PictureSmallAdapter adapter, JyPhoto photo, PictureSmallAdapter.PhotoViewHolder holder) {
        this.adapter = adapter;
        this.photo = photo;
        this.holder = holder;
    }

    /**
     * The thumbnail, whose tag is the check box, is the view passed on.
     */
    public void onClick(View v) {
        adapter.onPhotoClicked(photo, holder.checkBox, holder.thumbnail);
    }

    final JyPhoto photo;
    final PictureSmallAdapter.PhotoViewHolder holder;
    final PictureSmallAdapter adapter;
}
