/*
 * Response event for event id 28678 pairing a list of JyGroupAlbumPhoto with an album id.
 */
package com.obdarex.core.process.event;

import com.obdarex.core.process.db.entity.JyGroupAlbumPhoto;

import java.util.List;

public class AlbumPhotoListResponse extends ResponseEntity {
    private List<JyGroupAlbumPhoto> photos;
    private long albumId;

    /**
     * Returns the stored list itself. It is null until setPhotos runs, and changes by a caller
     * show up in this event.
     */
    public List<JyGroupAlbumPhoto> getPhotos() {
        return photos;
    }

    public void setPhotos(List<JyGroupAlbumPhoto> photos) {
        this.photos = photos;
    }

    public long getAlbumId() {
        return albumId;
    }

    public void setAlbumId(long albumId) {
        this.albumId = albumId;
    }

    public AlbumPhotoListResponse() {
        super(28678);
    }

}
