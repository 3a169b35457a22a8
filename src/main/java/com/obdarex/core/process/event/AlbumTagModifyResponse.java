/*
 * Response event carrying a single JyAlbumTag together with a photo id, built with a fixed code
 * passed to ResponseEntity.
 */
package com.obdarex.core.process.event;

import com.obdarex.core.process.db.entity.JyAlbumTag;

//相册标签
public class AlbumTagModifyResponse extends ResponseEntity {
    /**
     * photoId stays 0 and tag stays null until their setters run.
     */
    private long photoId;
    private JyAlbumTag tag;

    public AlbumTagModifyResponse() {
        super(28682);
    }

    public long getPhotoId() {
        return photoId;
    }

    public void setPhotoId(long photoId) {
        this.photoId = photoId;
    }

    /**
     * Returns the stored tag reference, so edits to it change the event's tag.
     */
    public JyAlbumTag getTag() {
        return tag;
    }

    public void setTag(JyAlbumTag tag) {
        this.tag = tag;
    }
}
