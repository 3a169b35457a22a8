/*
 * Response event holding one album id; the constructor passes 28676, which ResponseEntity keeps as
 * both eventId and pid.
 */
package com.obdarex.core.process.event;

public class AlbumDeleteResponse extends ResponseEntity {
    public long getAlbumId() {
        return albumId;
    }

    public void setAlbumId(long albumId) {
        this.albumId = albumId;
    }

    private long albumId;

    public AlbumDeleteResponse() {
        super(28676);
    }
}
