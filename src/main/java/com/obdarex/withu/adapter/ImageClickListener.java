/*
 * On a tap, converts the adapter's images and end time into the shared AlbumManager.photos list,
 * then opens AlbumActivity at the tapped position with the adapter's start time.
 */
package com.obdarex.withu.adapter;

import android.view.View;

import com.obdarex.core.process.db.entity.AlbumEntity;
import com.obdarex.withu.activity.AlbumActivity;
import com.obdarex.withu.album.AlbumManager;

 class ImageClickListener implements View.OnClickListener {
    final FeedImageAdapter adapter;
    final int position;

    ImageClickListener(FeedImageAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        AlbumManager.photos = AlbumEntity.toPhotoList(adapter.images, adapter.endTime);
        AlbumActivity.startAtPosition(adapter.context, adapter.startTime, position, 2);
    }
}
