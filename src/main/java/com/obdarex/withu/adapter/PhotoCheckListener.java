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
     * The check box itself is the view passed on, so v.getTag() is read from it.
     */
    public void onClick(View v) {
        adapter.onPhotoClicked(photo, holder.checkBox, v);
    }

    final JyPhoto photo;
    final PhotoGridAdapter2.PhotoViewHolder holder;
    final PhotoGridAdapter2 adapter;
}
