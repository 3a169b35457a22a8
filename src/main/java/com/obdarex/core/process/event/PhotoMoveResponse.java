package com.obdarex.core.process.event;

public class PhotoMoveResponse extends ResponseEntity {
    private long[] tagIds;
    private long albumId;

    public long getAlbumId() {
        return albumId;
    }

    public void setAlbumId(long albumId) {
        this.albumId = albumId;
    }

    /**
     * Returns the stored array without copying. It is null until setTagIds runs.
     */
    public long[] getTagIds() {
        return tagIds;
    }

    public void setTagIds(long[] tagIds) {
        this.tagIds = tagIds;
    }

    public PhotoMoveResponse() {
        super(28680);
    }
}
