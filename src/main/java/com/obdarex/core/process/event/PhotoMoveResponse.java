package com.obdarex.core.process.event;

public class PhotoMoveResponse extends ResponseEntity {
    private long[] photoIds;
    private long albumId;

    public long getAlbumId() {
        return albumId;
    }

    public void setAlbumId(long albumId) {
        this.albumId = albumId;
    }

    /**
     * Returns the stored array without copying. It is null until setPhotoIds runs.
     */
    public long[] getPhotoIds() {
        return photoIds;
    }

    public void setPhotoIds(long[] photoIds) {
        this.photoIds = photoIds;
    }

    public PhotoMoveResponse() {
        super(28680);
    }
}
