package com.obdarex.withu.album;

import android.os.Bundle;

import com.obdarex.core.process.ProcessManager;
import com.obdarex.core.process.db.entity.AlbumEntity;
import com.obdarex.core.process.db.entity.ImageEntity;
import com.obdarex.core.process.db.entity.JyGroupAlbumPhoto;
import com.obdarex.core.process.db.entity.Moment;
import com.obdarex.core.process.event.RequestBundle;
import com.obdarex.core.process.event.PhotoFeedPublishRequest;
import com.obdarex.withu.upload.UploadBatch;
import com.obdarex.withu.upload.UploadItem;

import java.util.ArrayList;
import java.util.List;

public class GroupPhotoUploader implements PhotoUploadManager.UploadFinishListener,
        PhotoUploadManager.UploadItemListener {

    private static GroupPhotoUploader instance;

    private GroupPhotoUploader() {
    }

    /**
     * Created lazily under the class lock; the uploader keeps no per-batch state.
     */
    public static GroupPhotoUploader getInstance() {
        if (instance == null) {
            synchronized (GroupPhotoUploader.class) {
                if (instance == null) {
                    instance = new GroupPhotoUploader();
                }
            }
        }
        return instance;
    }

    /**
     * 启动请求，上传相册
     * @param gid
     * @param albumId
     * @param photos
     */
    public void uploadPhotos(long gid, long albumId, ArrayList<JyGroupAlbumPhoto> photos) {
        // The batch is built on a worker thread, so this returns at once; results come back
        // through onItemUpdated and onFinished.
        new PhotoUploadThread(this, photos, gid, albumId).start();
    }

    private void sendPhotoRequest(long gid, long albumId, JyGroupAlbumPhoto photo) {
        RequestBundle request = new RequestBundle(28677);
        Bundle arg = new Bundle();
        arg.putLong("key_gid", gid);
        arg.putLong("key_groupalbumid", albumId);
        arg.putParcelable("key_groupalbumphoto_entity", photo);
        request.setArgs(arg);
        ProcessManager.getInstance().dispatchRequest(request);
    }

    private void sendPhotoIds(long gid, Moment moment, List<Long> photoIds) {
        PhotoFeedPublishRequest request = new PhotoFeedPublishRequest();
        request.setGroupId(gid);
        request.setFeed(moment);
        request.setPhotoIds(photoIds);
        ProcessManager.getInstance().dispatchRequest(request);
    }

    @Override
    public void onItemUpdated(UploadItem item) {
        // Each uploaded photo is sent to the server on its own as soon as its item finishes.
        sendPhotoRequest(item.getGid(), item.getAlbumId(), item.getPhoto());
    }

    @Override
    public void onFinished(UploadBatch batch) {
        Moment moment = new Moment();
        List<Long> photoIds = new ArrayList<>();
        AlbumEntity albumEntity = new AlbumEntity();
        List<ImageEntity> images = new ArrayList<>();

        int sort = 0;
        for (UploadItem item : batch.getItems()) {
            // Only items in state 5 (added on the server) count toward the ids and preview images.
            if (item.getState() == 5) {
                JyGroupAlbumPhoto photo = item.getPhoto();
                photoIds.add(photo.getPhotoId());
                // At most nine previews are kept while every id is sent; e.g. 12 photos give 9
                // images and 12 ids.
                if (sort < 9) {
                    ImageEntity imageEntity = new ImageEntity();
                    imageEntity.setUrl(photo.getUrl());
                    imageEntity.setImgId(photo.getPhotoId());
                    imageEntity.setSortOrder(photo.getSortOrder());
                    images.add(imageEntity);
                }
                sort++;
            }
        }

        // The summary is sent only when every item in the batch is in state 5; one item in another
        // state suppresses it.
        if (photoIds.size() == batch.getItems().size()) {
            albumEntity.setAlbumId(batch.getAlbumId());
            albumEntity.setImages(images);
            moment.setAlbum(albumEntity);
            sendPhotoIds(batch.getGid(), moment, photoIds);
        }
    }
}
