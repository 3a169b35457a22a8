/*
 * Pairs a tag id with a photo id under code 28683. Both are plain long fields, read back exactly
 * as written, with no check on their values.
 */
package com.obdarex.core.process.event;

public class AlbumTagDeleteResponse extends ResponseEntity {
    private long tagId;
    private long photoId;

    public long getTagId() {
        return tagId;
    }

    public void setTagId(long tagId) {
        this.tagId = tagId;
    }

    public long getPhotoId() {
        return photoId;
    }

    public void setPhotoId(long photoId) {
        this.photoId = photoId;
    }


    /**
     * Fixed event id 28683. Both ids read 0 until they are set.
     */
    public AlbumTagDeleteResponse() {
        super(28683);
    }
}
