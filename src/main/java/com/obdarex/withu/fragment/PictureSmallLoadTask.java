package com.obdarex.withu.fragment;

import com.obdarex.withu.activity.entity.JyPhoto;

import java.util.List;

/**
 * Loads a range of photos in the background and hands them to the UI thread.
 */
class PictureSmallLoadTask implements Runnable {
    final PictureSmallFragment fragment;
    final int startIndex;
    final int endIndex;

    PictureSmallLoadTask(PictureSmallFragment fragment, int startIndex, int endIndex) {
        this.fragment = fragment;
        this.startIndex = startIndex;
        this.endIndex = endIndex;
    }

    @Override
    public void run() {
        // A null result skips the update; otherwise the photos are applied on the UI thread
        // through runOnUiThread.
        List<JyPhoto> photos = fragment.photoProvider.queryMedia(startIndex, endIndex);
        if (photos != null) {
            fragment.activity.runOnUiThread(new PictureSmallUpdateTask(this, photos));
        }
    }
}
