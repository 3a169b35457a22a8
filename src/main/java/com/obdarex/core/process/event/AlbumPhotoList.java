package com.obdarex.core.process.event;

import com.obdarex.core.process.db.entity.IdNamePair;

import java.util.List;

//相册照片列表
public class AlbumPhotoList extends ResponseEntity {
    private List<IdNamePair> photos;

    public AlbumPhotoList() {
        super(4125);
    }

    /**
     * Returns the held list itself; null until setPhotos runs.
     */
    public List<IdNamePair> getPhotos() {
        return photos;
    }

    public void setPhotos(List<IdNamePair> photos) {
        this.photos = photos;
    }
}
