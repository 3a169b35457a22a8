package com.obdarex.core.process.event;

import android.support.v4.util.LongSparseArray;

import com.obdarex.core.process.db.entity.JyGroupInfo;
import com.obdarex.core.process.db.entity.JyUserInfo;

import java.util.List;

//照片相册映射
public class PhotoAlbumMap extends ResponseEntity {
    private List<JyUserInfo> photos;
    /**
     * Maps long keys to albums, and a lookup on a missing key returns null. Both fields are
     * returned as they are held, not copied.
     */
    private LongSparseArray<JyGroupInfo> albumsById;

    public PhotoAlbumMap() {
        super(4126);
    }

    public List<JyUserInfo> getPhotos() {
        return photos;
    }

    public void setPhotos(List<JyUserInfo> photos) {
        this.photos = photos;
    }

    public LongSparseArray<JyGroupInfo> getAlbumsById() {
        return albumsById;
    }

    public void setAlbumsById(LongSparseArray<JyGroupInfo> albumsById) {
        this.albumsById = albumsById;
    }
}
