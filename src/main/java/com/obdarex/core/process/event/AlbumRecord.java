package com.obdarex.core.process.event;

import com.obdarex.core.process.db.entity.JyGroupInfo;

//相册记录
public class AlbumRecord extends ResponseEntity {
    /**
     * albumId and album are set by separate calls and are not checked against each other.
     */
    private long albumId;
    private JyGroupInfo album;

    public AlbumRecord() {
        super(4104);
    }

    public long getAlbumId() {
        return albumId;
    }

    public void setAlbumId(long albumId) {
        this.albumId = albumId;
    }

    public JyGroupInfo getAlbum() {
        return album;
    }

    public void setAlbum(JyGroupInfo album) {
        this.album = album;
    }
}
