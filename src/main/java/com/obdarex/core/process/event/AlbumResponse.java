/*
 * Response event for event id 28673 carrying one AlbumInfo, which is null until setAlbum runs.
 */
package com.obdarex.core.process.event;

import com.obdarex.core.process.db.entity.AlbumInfo;

public class AlbumResponse extends ResponseEntity {
    private AlbumInfo album;

    public AlbumInfo getAlbum() {
        return album;
    }

    public void setAlbum(AlbumInfo album) {
        this.album = album;
    }

    public AlbumResponse() {
        super(28673);
    }
}
