/*
 * Receives the result of each photo upload the manager started and updates the manager's shared
 * state: the pending-upload map, the current batch's items and the running flag. On success it
 * records the server URL on the matching photo, may start the next batch and copies the local file
 * into the image cache; on failure it marks the item or, without a usable network, cancels
 * everything. Each call ends by reporting progress.
 */
package com.obdarex.withu.album;

import android.text.TextUtils;

import com.obdarex.core.process.command.UrlUtils;
import com.obdarex.core.process.db.entity.JyGroupAlbumPhoto;
import com.obdarex.sdk.util.FileUtils;
import com.obdarex.sdk.http.HttpUploadTask;
import com.obdarex.withu.QinJianApplication;
import com.obdarex.withu.imageloader.util.LoadParam;
import com.obdarex.withu.upload.UploadItem;
import com.obdarex.withu.storage.CachePathHelper;
import com.obdarex.withu.util.AppUtils;

class PhotoUploadCallback implements HttpUploadTask.UploadCallback {

    final PhotoUploadManager manager;

    PhotoUploadCallback(PhotoUploadManager manager) {
        this.manager = manager;
    }

    @Override
    public void onProgress(String taskId, long soFarBytes, long totalBytes, double percent) {
    }

    @Override
    public void onComplete(String taskId, boolean success, String serverUrl, int statusCode,
                           String message) {
        // taskId is matched against photo paths, the same key the manager stores tasks under, and
        // the map is locked as in the manager's own writes.
        synchronized (manager.pendingUploads) {
            manager.pendingUploads.remove(taskId);
        }

        if (success) {
            boolean finished = true;
            for (UploadItem item : manager.currentBatch.getItems()) {
                JyGroupAlbumPhoto photo = item.getPhoto();
                // An item whose compression gave no photo was never sent.
                if (photo == null) {
                    continue;
                }
                if (TextUtils.equals(photo.getPath(), taskId)) {
                    photo.setUrl(serverUrl);
                    //UI 监听不为空
                    if (manager.itemListener != null) {
                        // With an item listener the item moves to 4 and is pushed to it at once;
                        // otherwise it only gets 3.
                        item.setState(4);

                        manager.itemListener.onItemUpdated(item);
                    } else {
                        item.setState(3);
                    }
                } else if (UrlUtils.isNotServerPath(photo.getPath())
                        && FileUtils.fileExists(photo.getPath())) {
                    finished = false;
                }
            }
            // With a finish listener set, the batch is instead ended from server responses in the
            // manager, so the next batch is not started here.
            if (finished && manager.finishListener == null) {
                manager.running.set(false);
                manager.processQueue();
            }
            // The cache path is derived from the server URL with thumbSize 0; the local file is
            // copied there only while it still exists.
            LoadParam param = new LoadParam();
            param.thumbSize = 0;
            String cachePath = CachePathHelper.getImageCachePath(serverUrl, param);
            if (UrlUtils.isNotServerPath(taskId)
                    && FileUtils.fileExists(taskId)) {
                FileUtils.copyFile(taskId, cachePath);
            }
        } else {
            // Network still available: mark the failed item and keep going.
            if (AppUtils.hasUsableNetwork(QinJianApplication.getInstance())) {
                for (UploadItem item : manager.currentBatch.getItems()) {
                    if (item.getPhoto() != null && TextUtils.equals(item.getPhoto().getPath(), taskId)) {
                        item.setState(2);
                        break;
                    }
                }
                if (manager.pendingUploads.isEmpty() && manager.finishListener == null) {
                    manager.running.set(false);
                    manager.processQueue();
                }
            } else {
                // Without a usable network the remaining uploads are cancelled and the batch is
                // not advanced.
                manager.cancelAll();
            }
        }
        manager.notifyProgress();
    }
}
