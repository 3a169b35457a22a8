package com.obdarex.core.process.event;

import com.obdarex.core.process.db.entity.GroupInfo;

//相册记录
public class AlbumRecord extends ResponseEntity {
    /**
     * albumId and album are set by separate calls and are not checked against each other.
     */
    private long albumId;
    private GroupInfo album;

    public AlbumRecord() {
        super(4104);
    }

    public long getAlbumId() {
        return albumId;
    }

    public void setAlbumId(long albumId) {
        this.albumId = albumId;
    }

    public GroupInfo getAlbum() {
        return album;
    }

    public void setAlbum(GroupInfo album) {
        this.album = album;
    }
}
