/*
 * Response event for event id 28674 carrying a list of AlbumInfo and an album id. The album id can
 * be set but has no getter here, and albums stays null until setAlbums runs.
 */
package com.obdarex.core.process.event;

import com.obdarex.core.process.db.entity.AlbumInfo;

import java.util.List;

public class AlbumListResponse extends ResponseEntity {
    private List<AlbumInfo> albums;
    private long albumId;

    public void setAlbumId(long album) {
        albumId = album;
    }

    public List<AlbumInfo> getAlbums() {
        return albums;
    }

    public void setAlbums(List<AlbumInfo> albums) {
        this.albums = albums;
    }

    public AlbumListResponse() {
        super(28674);
    }
}
