/*
 * Opens the album viewer for a tapped grid cell. onClick converts the adapter's current images and
 * feedId into a photo list and stores it in AlbumManager.photos. It then starts AlbumActivity at
 * the captured position with the adapter's albumId.
 */
package com.obdarex.withu.adapter;

import android.view.View;

import com.obdarex.core.process.db.entity.AlbumEntity;
import com.obdarex.withu.activity.AlbumActivity;
import com.obdarex.withu.album.AlbumManager;

class FeedFlowImageClickListener implements View.OnClickListener {
    final FeedFlowImageAdapter adapter;
    final int position;

    FeedFlowImageClickListener(FeedFlowImageAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        AlbumManager.photos = AlbumEntity.toPhotoList(adapter.images, adapter.feedId);
        AlbumActivity.startAtPosition(adapter.context, adapter.albumId, position, 2);
    }
}
