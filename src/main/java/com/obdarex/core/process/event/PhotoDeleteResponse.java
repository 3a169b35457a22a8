/*
 * Photo deletion event for event id 28679 holding an album id and an array of photo ids.
 */
package com.obdarex.core.process.event;

public class PhotoDeleteResponse extends ResponseEntity {
    private long albumId;
    private long[] photoIds;

    public long getAlbumId() {
        return albumId;
    }

    public void setAlbumId(long album) {
        albumId = album;
    }

    /**
     * Returns the array itself without copying. It is null until setPhotoIds runs.
     */
    public long[] getPhotoIds() {
        return photoIds;
    }

    public void setPhotoIds(long[] photos) {
        photoIds = photos;
    }

    public PhotoDeleteResponse() {
        super(28679);
    }
}
