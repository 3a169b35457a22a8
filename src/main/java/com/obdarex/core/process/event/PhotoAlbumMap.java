package com.obdarex.core.process.event;

import android.support.v4.util.LongSparseArray;

import com.obdarex.core.process.db.entity.GroupInfo;
import com.obdarex.core.process.db.entity.UserInfo;

import java.util.List;

//照片相册映射
public class PhotoAlbumMap extends ResponseEntity {
    private List<UserInfo> photos;
    /**
     * Maps long keys to albums, and a lookup on a missing key returns null. Both fields are
     * returned as they are held, not copied.
     */
    private LongSparseArray<GroupInfo> albumsById;

    public PhotoAlbumMap() {
        super(4126);
    }

    public List<UserInfo> getPhotos() {
        return photos;
    }

    public void setPhotos(List<UserInfo> photos) {
        this.photos = photos;
    }

    public LongSparseArray<GroupInfo> getAlbumsById() {
        return albumsById;
    }

    public void setAlbumsById(LongSparseArray<GroupInfo> albumsById) {
        this.albumsById = albumsById;
    }
}
