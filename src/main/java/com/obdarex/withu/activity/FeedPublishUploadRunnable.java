/*
 * Prepares every attached media item and then submits the feed. Album images not yet marked
 * processed are compressed and marked. An unprocessed video is converted into a new .mp4 in the
 * video directory, and its local path and size are set only when the conversion returns 0. The
 * processed flags make a second run skip work already done. Finally the feed is published with a
 * type and group id chosen from the screen's type.
 */
package com.obdarex.withu.activity;

import com.obdarex.core.process.db.entity.FeedItem;
import com.obdarex.core.process.db.entity.AlbumEntity;
import com.obdarex.core.process.db.entity.ImageEntity;
import com.obdarex.core.process.db.entity.ImageMessage2;
import com.obdarex.core.storage.MediaPaths;
import com.obdarex.withu.util.MediaFileUtils;

import java.io.File;
import java.util.List;

class FeedPublishUploadRunnable implements Runnable {
    final FeedPublishActivity activity;

    FeedPublishUploadRunnable(FeedPublishActivity feedPublishActivity) {
        this.activity = feedPublishActivity;
    }

    @Override
    public void run() {
        List<FeedItem> items = this.activity.feedData.getItems();
        if (!items.isEmpty()) {
            for (int i = 0; i < items.size(); i++) {
                int j;
                if (items.get(i) instanceof AlbumEntity) {
                    List<ImageEntity> images = ((AlbumEntity) items.get(i)).getImages();
                    for (j = 0; j < images.size(); j++) {
                        if (!images.get(j).isProcessed()) {
                            MediaFileUtils.compressForUpload(images.get(j));
                            // Marking after compression stops a second run from compressing the
                            // same image again.
                            images.get(j).setProcessed(true);
                        }
                    }
                } else if (items.get(i) instanceof ImageMessage2) {
                    ImageMessage2 video = (ImageMessage2) items.get(i);
                    if (!video.isProcessed()) {
                        boolean res;
                        // The current time in milliseconds gives each conversion its own output
                        // file name.
                        String path = MediaPaths.getVideoDir() + System.currentTimeMillis() + ".mp4";
                        File result = new File(path);
                        // A return of 0 counts as success; any other value leaves the video's
                        // local path and size as they were.
                        if (com.c.a.a.d.a().a(video.getSourcePath(), result) == 0) {
                            res = true;
                        } else {
                            res = false;
                        }
                        if (res) {
                            video.setLocalPath(path);
                            video.setFileSize(result.length());
                        }
                        // The video is marked processed even when conversion fails, so the next
                        // run does not convert it again.
                        video.setProcessed(true);
                    }
                    // This runs for every video item, whether or not it was processed earlier.
                    MediaFileUtils.prepareVideoForUpload(video);
                }
            }
        }
        // Type 1 requires a topic: its id and name are copied into feedData and published with the
        // group id. With no topic, nothing is published.
        if (this.activity.type == 1) {
            if (this.activity.topic != null) {
                this.activity.feedData.setTopicId(this.activity.topic.getTopicId());
                this.activity.feedData.setTopicName(this.activity.topic.getTopicName());
                this.activity.publisher.publish(1, this.activity.groupId, this.activity.feedData);
            }
        } else if (this.activity.type == 2) {
            // Type 2 publishes with group id 0; any other type publishes as type 0 with the
            // screen's group id.
            this.activity.publisher.publish(2, 0, this.activity.feedData);
        } else {
            this.activity.publisher.publish(0, this.activity.groupId, this.activity.feedData);
        }
    }
}
