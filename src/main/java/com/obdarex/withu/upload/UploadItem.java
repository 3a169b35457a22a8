package com.obdarex.withu.upload;

import com.obdarex.core.process.db.entity.JyGroupAlbumPhoto;

/**
 * One photo of an album upload and where it is in it. States: 0 new, 1 waiting to upload,
 * 2 failed, 3/4 uploaded, 5 added to the album on the server, 6 refused by the server.
 */
public class UploadItem {
    private JyGroupAlbumPhoto photo;
    private long gid;
    private long albumId;
    private int state;

    public JyGroupAlbumPhoto getPhoto() {
        return photo;
    }

    public void setPhoto(JyGroupAlbumPhoto photo) {
        this.photo = photo;
    }

    public long getGid() {
        return gid;
    }

    public void setGid(long gid) {
        this.gid = gid;
    }

    public long getAlbumId() {
        return albumId;
    }

    public void setAlbumId(long albumId) {
        this.albumId = albumId;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
