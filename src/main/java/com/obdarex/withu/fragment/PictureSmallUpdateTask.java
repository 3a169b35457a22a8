/*
 * Runs on the UI thread, posted by PictureSmallLoadTask with the photos it queried.
 */
package com.obdarex.withu.fragment;

import java.util.List;

/**
 * The fragment is reached through the load task.
 */
class PictureSmallUpdateTask implements Runnable {
    final PictureSmallLoadTask loadTask;
    final List photos;

    PictureSmallUpdateTask(PictureSmallLoadTask task, List photos) {
        this.loadTask = task;
        this.photos = photos;
    }

    @Override
    public void run() {
        // If there is no adapter, the photos are dropped. The toId, name and resourceType values
        // are read at run time, not when the load was queued.
        if (loadTask.fragment.pictureAdapter != null) {
            loadTask.fragment.pictureAdapter.updatePhotos(
                    photos,
                    loadTask.fragment.toId,
                    loadTask.fragment.name,
                    loadTask.fragment.resourceType
            );
        }
    }
}
