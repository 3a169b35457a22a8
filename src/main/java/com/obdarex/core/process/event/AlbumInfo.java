package com.obdarex.core.process.event;

import com.obdarex.core.process.db.entity.GroupInfo;

//相册信息
public class AlbumInfo extends ResponseEntity {
    private long albumId;
    private GroupInfo album;

    public AlbumInfo() {
        super(4128);
    }

    public void setAlbumId(long albumId) {
        this.albumId = albumId;
    }

    /**
     * Returns the held object itself; null until setAlbum runs.
     */
    public GroupInfo getAlbum() {
        return album;
    }

    public void setAlbum(GroupInfo album) {
        this.album = album;
    }
}
