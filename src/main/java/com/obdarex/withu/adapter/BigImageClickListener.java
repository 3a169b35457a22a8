package com.obdarex.withu.adapter;

import android.view.View;

import com.obdarex.withu.activity.entity.JyPhoto;

/**
 * Holds the photo given at creation; a reused view needs a new listener for its new photo.
 */
class BigImageClickListener implements View.OnClickListener {
    final ChatModeBigImageAdapter adapter;
    final JyPhoto photo;

    BigImageClickListener(ChatModeBigImageAdapter adapter, JyPhoto photo) {
        this.adapter = adapter;
        this.photo = photo;
    }

    public void onClick(View v) {
        adapter.onPhotoClick(v, photo);
    }
}
