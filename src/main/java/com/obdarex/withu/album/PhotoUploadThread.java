package com.obdarex.withu.album;

import com.obdarex.core.process.db.entity.JyGroupAlbumPhoto;
import com.obdarex.withu.upload.UploadBatch;
import com.obdarex.withu.upload.UploadItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps each photo in an UploadItem with the same group and album id and queues them as one batch.
 */
class PhotoUploadThread extends Thread {
    final GroupPhotoUploader owner;
    final ArrayList photos;
    final long groupId;
    final long albumId;

    PhotoUploadThread(GroupPhotoUploader owner, ArrayList photos, long groupId, long albumId) {
        this.owner = owner;
        this.photos = photos;
        this.groupId = groupId;
        this.albumId = albumId;
    }

    @Override
    public void run() {
        List<UploadItem> items = new ArrayList<>();
        for (JyGroupAlbumPhoto photo : (ArrayList<JyGroupAlbumPhoto>) photos) {
            UploadItem item = new UploadItem();
            item.setPhoto(photo);
            item.setGid(groupId);
            item.setAlbumId(albumId);
            items.add(item);
        }

        UploadBatch batch = new UploadBatch();
        batch.setGid(groupId);
        batch.setAlbumId(albumId);
        batch.setItems(items);

        // Listeners go on the shared manager before enqueue so this batch's callbacks reach the
        // owner.
        PhotoUploadManager.getInstance().setItemListener((PhotoUploadManager.UploadItemListener)owner);
        PhotoUploadManager.getInstance().setFinishListener((PhotoUploadManager.UploadFinishListener)owner);
        PhotoUploadManager.getInstance().enqueue(batch);
    }
}
