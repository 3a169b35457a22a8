package com.obdarex.withu.activity;

import com.obdarex.core.process.event.PhotoAlbumMap;
import com.obdarex.core.process.event.ResponseEntity;

/**
 * Takes the user's member rows and the groups by id from the group sync reply, then lets the
 * activity refresh once both are there.
 */
class RoleManageDataRunnable implements Runnable {
    final RoleManageActivity activity;
    final ResponseEntity event;

    RoleManageDataRunnable(RoleManageActivity activity, ResponseEntity event) {
        this.activity = activity;
        this.event = event;
    }

    @Override
    public void run() {
        if (event instanceof PhotoAlbumMap) {
            PhotoAlbumMap response = (PhotoAlbumMap) event;
            activity.groupsById = response.getAlbumsById();
            activity.members = response.getPhotos();
            activity.refreshIfReady();
        }
    }
}
