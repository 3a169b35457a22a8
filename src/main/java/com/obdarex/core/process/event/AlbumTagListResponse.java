/*
 * Holds one image's sequence number and its album tags under code 16385, which is passed to the
 * ResponseEntity constructor; imgSeq is 0 and tags is null until they are set.
 */
package com.obdarex.core.process.event;

import com.obdarex.core.process.db.entity.JyAlbumTag;

import java.util.List;

public class AlbumTagListResponse extends ResponseEntity {
    private long imgSeq;
    private List<JyAlbumTag> tags;

    public AlbumTagListResponse() {
        super(16385);
    }

    public long getImgSeq() {
        return imgSeq;
    }

    public void setImgSeq(long imgSeq) {
        this.imgSeq = imgSeq;
    }

    public List<JyAlbumTag> getTags() {
        return tags;
    }

    /**
     * The list is stored as passed, so any later change the caller makes to it shows through
     * getTags.
     */
    public void setTags(List<JyAlbumTag> tags) {
        this.tags = tags;
    }
}
