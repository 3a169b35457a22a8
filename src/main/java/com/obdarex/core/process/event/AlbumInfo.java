package com.obdarex.core.process.event;

import com.obdarex.core.process.db.entity.JyGroupInfo;

//相册信息
public class AlbumInfo extends ResponseEntity {
    private long albumId;
    private JyGroupInfo album;

    public AlbumInfo() {
        super(4128);
    }

    public void setAlbumId(long albumId) {
        this.albumId = albumId;
    }

    /**
     * Returns the held object itself; null until setAlbum runs.
     */
    public JyGroupInfo getAlbum() {
        return album;
    }

    public void setAlbum(JyGroupInfo album) {
        this.album = album;
    }
}
