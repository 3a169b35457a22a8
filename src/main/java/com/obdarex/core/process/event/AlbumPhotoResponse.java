/*
 * Response event for event id 28677 carrying a single JyGroupAlbumPhoto, which stays null until
 * setPhoto runs.
 */
package com.obdarex.core.process.event;

import com.obdarex.core.process.db.entity.JyGroupAlbumPhoto;

public class AlbumPhotoResponse extends ResponseEntity {
    private JyGroupAlbumPhoto photo;

    public JyGroupAlbumPhoto getPhoto() {
        return photo;
    }

    public void setPhoto(JyGroupAlbumPhoto photo) {
        this.photo = photo;
    }

    public AlbumPhotoResponse() {
        super(28677);
    }
}
