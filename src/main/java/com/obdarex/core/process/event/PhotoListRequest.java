package com.obdarex.core.process.event;

import com.obdarex.core.process.db.entity.UserInfo;

import java.util.ArrayList;
import java.util.List;

//照片列表
public class PhotoListRequest extends ResponseEntity {
    private long albumId;
    private List<UserInfo> photos;

    public PhotoListRequest() {
        super(4098);
    }

    //获取相册id
    public long getAlbumId() {
        return albumId;
    }

    //设置相册id
    public void setAlbumId(long albumId) {
        this.albumId = albumId;
    }

    //获取相册照片信息列表
    public List<UserInfo> getPhotos() {
        // Shallow copy: adding or removing on the result leaves this event's list alone, but the
        // UserInfo objects are shared. Null stays null.
        return photos == null ? null : new ArrayList<>(photos);
    }

    //设置相册照片信息列表
    public void setPhotos(List<UserInfo> photos) {
        // Keeps the caller's list, so a later change to it shows up in the next copy from
        // getPhotos.
        this.photos = photos;
    }
}
