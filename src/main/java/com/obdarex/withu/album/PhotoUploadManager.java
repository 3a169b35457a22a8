/*
 * Uploads album photos one batch at a time. enqueue adds a batch, and processQueue takes the first
 * one when none is running, compresses each item's photo and sends each local file on a
 * single-thread executor. PhotoUploadCallback updates item states as uploads end and, with no
 * finish listener, moves to the next batch; with a finish listener the batch ends once server
 * responses arrive through onProcessEvent. Item states are ints: 1 awaiting upload, 2 failed or
 * skipped, 3 or 4 uploaded, 5 or 6 after a server response with result 0 or otherwise.
 */
package com.obdarex.withu.album;

import android.text.TextUtils;

import com.obdarex.core.process.types.MediaFormatUtil.MediaKind;
import com.obdarex.core.process.command.MediaUploadHelper;
import com.obdarex.core.process.command.UrlUtils;
import com.obdarex.core.process.db.entity.JyGroupAlbumPhoto;
import com.obdarex.core.process.event.AlbumPhotoResponse;
import com.obdarex.core.process.event.ResponseEntity;
import com.obdarex.core.process.listener.ProcessListener;
import com.obdarex.core.process.ProcessManager;
import com.obdarex.core.login.provider.LoginUserInfo;
import com.obdarex.core.login.provider.LoginUserManager;
import com.obdarex.core.httprequest.HttpRequestHelper;
import com.obdarex.sdk.util.FileUtils;
import com.obdarex.sdk.http.FilePart;
import com.obdarex.sdk.http.HttpUploadTask;
import com.obdarex.withu.event.GroupUpdateEvent;
import com.obdarex.withu.upload.UploadBatch;
import com.obdarex.withu.upload.UploadItem;
import com.obdarex.withu.util.AlbumPhotoUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 人生相册上传队列管理
 *
 */
public class PhotoUploadManager implements ProcessListener {

    public interface UploadProgressListener {
        public void onProgress(GroupUpdateEvent event);
    }

    public interface UploadFinishListener {
        public void onFinished(UploadBatch task);
    }

    public interface UploadItemListener {
        public void onItemUpdated(UploadItem item);
    }

    private static PhotoUploadManager instance;

    /**
     * One thread, so uploads run one after another in the order uploadPhoto submits them.
     */
    private ExecutorService executor = Executors.newFixedThreadPool(1);

    /**
     * Tasks in flight keyed by local file path; a second upload of the same path replaces the
     * earlier entry. Both this class and the callback lock on the map itself.
     */
    Map<String, HttpUploadTask> pendingUploads = new HashMap<String, HttpUploadTask>();

    private List<UploadBatch> queue = new ArrayList<UploadBatch>();

    /**
     * Set only by processQueue; read by the callback, cancelAll and notifyProgress.
     */
    UploadBatch currentBatch;

    /**
     * processQueue starts a batch only while this is false; it is cleared when a batch ends or is
     * cancelled.
     */
    AtomicBoolean running = new AtomicBoolean(false);

    UploadItemListener itemListener;
    /**
     * When set, a batch ends only after server responses settle every item; when null, the upload
     * callback ends it once uploads finish.
     */
    UploadFinishListener finishListener;

    private List<UploadProgressListener> progressListeners = Collections
            .synchronizedList(new ArrayList<UploadProgressListener>());


    private HttpUploadTask.UploadCallback uploadCallback = new PhotoUploadCallback(this);

    private PhotoUploadManager() {
        // Registers for event 28677, whose AlbumPhotoResponse events settle items in
        // onProcessEvent.
        ProcessManager.getInstance().addListener(28677, this);
    }

    public static PhotoUploadManager getInstance() {
        if (instance == null) {
            synchronized (PhotoUploadManager.class) {
                if (instance == null) {
                    instance = new PhotoUploadManager();
                }
            }
        }
        return instance;
    }

    public void enqueue(UploadBatch batch) {
        synchronized (queue) {
            queue.add(batch);
        }
        processQueue();
    }

    final void processQueue() {
        if (!running.get() && queue.size() > 0) {
            running.set(true);
            synchronized (queue) {
                currentBatch = queue.remove(0);
            }
            notifyProgress();
            // 处理队列中的任务
            boolean started = false;
            for (UploadItem item : currentBatch.getItems()) {
                // The compressed result replaces the item's photo before the null check. A null
                // result skips the upload, and the item gets state 2 as a failed one.
                item.setPhoto(AlbumPhotoUtils.compressAlbumPhoto(item.getPhoto()));
                // 设置状态为待上传
                item.setState(item.getPhoto() != null ? 1 : 2);
                if (item.getPhoto() != null) {
                    // A photo whose path is a server path or a missing file keeps state 1 but
                    // starts no upload.
                    String localPath = item.getPhoto().getPath();
                    // 上传本地路径图片
                    if (UrlUtils.isNotServerPath(localPath) && FileUtils.fileExists(localPath)) {
                        uploadPhoto(item.getGid(), localPath);
                        started = true;
                    }
                }
            }
            // A batch in which no upload started is finished at once and the method calls itself,
            // so consecutive batches with nothing to send are drained in one call.
            if (!started) {
                if (finishListener != null) {
                    finishListener.onFinished(currentBatch);
                }
                running.set(false);
                processQueue();
            }
        }
    }

    private void uploadPhoto(long gid, String path) {
        synchronized (pendingUploads) {
            // Sends gid, the login token and device id only when a user is logged in, and the os
            // and app version; the file goes in part file1 with the image MIME type.
            Map<String, String> params = new HashMap<String, String>();
            params.put("gid", String.valueOf(gid));
            LoginUserInfo user = LoginUserManager.getInstance().getUser();
            if (user != null) {
                params.put("token", user.token);
                params.put("deviceId", user.deviceId);
            }
            params.put("os", HttpRequestHelper.osInfo);
            params.put("appVersion", HttpRequestHelper.appVersion);
            FilePart part = new FilePart(path, "file1",
                    MediaUploadHelper.getMimeType(MediaKind.IMAGE));
            HttpUploadTask request = new HttpUploadTask(
                    MediaUploadHelper.getUploadUrl(MediaKind.IMAGE), path, part,
                    params);
            request.setCallback(uploadCallback);
            pendingUploads.put(path, request);
            executor.execute(request);
        }
    }

    public void cancelAll() {
        List<HttpUploadTask> requests;
        synchronized (pendingUploads) {
            // Tasks are copied out under the lock and cancelled outside it, then the map is
            // cleared.
            requests = new ArrayList<HttpUploadTask>(pendingUploads.values());
        }
        for (HttpUploadTask request : requests) {
            request.cancel();
        }
        synchronized (pendingUploads) {
            pendingUploads.clear();
        }
        // Items still in state 1 become 2; running is cleared but no next batch is started.
        for (UploadItem item : currentBatch.getItems()) {
            if (item.getState() == 1) {
                item.setState(2);
            }
        }
        running.set(false);
    }

    public void setItemListener(UploadItemListener listener) {
        itemListener = listener;
    }

    public void setFinishListener(UploadFinishListener listener) {
        finishListener = listener;
    }

    public void addProgressListener(UploadProgressListener listener) {
        synchronized (progressListeners) {
            progressListeners.add(listener);
        }
    }

    public void removeProgressListener(UploadProgressListener listener) {
        synchronized (progressListeners) {
            progressListeners.remove(listener);
        }
    }

    public boolean isRunning() {
        return running.get();
    }


    @Override
    public void onProcessEvent(ResponseEntity response) {
        if (response instanceof AlbumPhotoResponse) {
            AlbumPhotoResponse resp = (AlbumPhotoResponse) response;
            JyGroupAlbumPhoto photo = resp.getPhoto();
            if (photo != null) {
                boolean finished = true;
                // Items are matched by photo path; any item still in state 0, 1, 3 or 4 keeps the
                // batch open, so five items with four in 5 or 6 and one in 3 stay open.
                for (UploadItem item : currentBatch.getItems()) {
                    if (item.getPhoto() != null && TextUtils.equals(item.getPhoto().getPath(), photo.getPath())) {
                        if (resp.getResultCode() == 0) {
                            item.setState(5);
                        } else {
                            item.setState(6);
                        }
                    }
                    switch (item.getState()) {
                        case 0:
                        case 1:
                        case 3:
                        case 4:
                            // 仍在处理中
                            finished = false;
                            break;
                        default:
                            break;
                    }
                }
                if (finished && finishListener != null) {
                    finishListener.onFinished(currentBatch);
                    running.set(false);
                    processQueue();
                }
            }
        }
    }

    /**
     * Counts items past states 0 and 1 as processed; five items with two still in state 1 report 3
     * of 5. Each listener gets its own new event.
     */
    final void notifyProgress() {
        int processing = 0;
        for (UploadItem item : currentBatch.getItems()) {
            switch (item.getState()) {
                case 0:
                case 1: // 待上传
                    break;
                default:
                    processing++;
                    break;
            }
        }
        synchronized (progressListeners) {
            for (UploadProgressListener listener : progressListeners) {
                listener.onProgress(new GroupUpdateEvent(currentBatch.getGid(),
                        currentBatch.getAlbumId(), processing, currentBatch.getItems().size()));
            }
        }
    }
}
