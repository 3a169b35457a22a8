/*
 * Opens a tapped feed image. It stores the item's images as a photo list on AlbumManager, then
 * opens the album screen if the image has a positive id, or the single-photo viewer on its display
 * URL if it does not.
 */
package com.obdarex.withu.views.feed.flow;

import android.view.View;

import com.obdarex.core.process.db.entity.AlbumEntity;
import com.obdarex.core.process.db.entity.ImageEntity;
import com.obdarex.withu.activity.AlbumActivity;
import com.obdarex.withu.activity.PhotoViewActivity;
import com.obdarex.withu.album.AlbumManager;

import java.util.List;

class ImageClickListener
    implements android.view.View.OnClickListener
{
    final FeedFlowImageItemLayout layout;
    final List images;
    final AlbumEntity entity;
    final ImageEntity media;

    ImageClickListener(FeedFlowImageItemLayout feedflowimageitemlayout, List list, AlbumEntity albumentity, ImageEntity imageentity)
    {
        super();
        layout = feedflowimageitemlayout;
        images = list;
        entity = albumentity;
        media = imageentity;
    }

    @Override
    public void onClick(View view)
    {
        // This assignment runs before either branch, so both paths leave AlbumManager.photos
        // updated for this item.
        AlbumManager.photos = AlbumEntity.toPhotoList(images, entity.getSelectedImage());
        // An id of 0 or less means the image is opened by URL in the photo viewer instead of the
        // album.
        if (media.getImgId() > 0L)
        {
            AlbumActivity.startAtPosition(layout.context, entity.getGroupId(), 0, 2);
        } else
        {
            PhotoViewActivity.start(layout.context, media.getDisplayUrl());
        }
    }
}
