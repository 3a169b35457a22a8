/*
 * Opens the album viewer on a tapped publish image. It copies the adapter's images without the add
 * placeholder, stores them in a static field of AlbumManager, then starts AlbumActivity at the
 * tapped position.
 */
package com.obdarex.withu.adapter;

import android.view.View;

import com.obdarex.core.process.db.entity.AlbumEntity;
import com.obdarex.core.process.db.entity.ImageEntity;
import com.obdarex.withu.activity.AlbumActivity;
import com.obdarex.withu.album.AlbumManager;

import java.util.ArrayList;
import java.util.List;

class AlbumOpenListener implements View.OnClickListener{
    final int position;
    final FeedPublishImageAdapter adapter;

    AlbumOpenListener(FeedPublishImageAdapter adapter, int position){
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        List<ImageEntity> copy = new ArrayList<>(adapter.images);
        if (adapter.hasAddItem()) {
            // The placeholder is always last, so dropping it leaves the other indices unchanged
            // and the tapped position still names the same image.
            copy.remove(copy.size() - 1);
        }
        AlbumManager.photos = AlbumEntity.toPhotoList(copy, -1L);
        AlbumActivity.startAtPosition(adapter.context, adapter.feedId, position, 2);
    }
}
