package com.obdarex.withu.adapter;

import android.view.View;

import com.obdarex.withu.activity.entity.JyPhoto;

class PhotoCheckListener implements View.OnClickListener {

    PhotoCheckListener(PhotoGridAdapter2 adapter, JyPhoto photo, PhotoGridAdapter2.PhotoViewHolder holder) {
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
    final PhotoGridAdapter2.PhotoViewHolder holder;
    final PhotoGridAdapter2 adapter;
}
