/*
 * Removes the image stored as the tapped close button's tag by passing it to the adapter's
 * removeImage.
 */
package com.obdarex.withu.adapter;

import android.view.View;

import com.obdarex.core.process.db.entity.ImageEntity;

class ImageDeleteListener implements View.OnClickListener {
    final FeedPublishImageAdapter adapter;

    ImageDeleteListener(FeedPublishImageAdapter adapter){
        this.adapter = adapter;
    }
    @Override
    public void onClick(View v) {
        adapter.removeImage((ImageEntity) v.getTag());
    }
}
