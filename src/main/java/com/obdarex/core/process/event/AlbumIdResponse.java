package com.obdarex.core.process.event;

public class AlbumIdResponse extends ResponseEntity {
    public long getAlbumId() {
        return albumId;
    }

    public void setAlbumId(long albumId) {
        this.albumId = albumId;
    }

    private long albumId;

    /**
     * Fixed event id 28676. albumId reads 0 until it is set.
     */
    public AlbumIdResponse() {
        super(28676);
    }
}
