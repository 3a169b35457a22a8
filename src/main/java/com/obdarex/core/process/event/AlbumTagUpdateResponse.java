/*
 * Returns one image's sequence number and its album tags under code 16390; the code goes to the
 * ResponseEntity constructor, and imgSeq and tags start at 0 and null.
 */
package com.obdarex.core.process.event;

import com.obdarex.core.process.db.entity.JyAlbumTag;

import java.util.List;

public class AlbumTagUpdateResponse extends ResponseEntity {
    private long imgSeq;
    private List<JyAlbumTag> tags;

    public AlbumTagUpdateResponse() {
        super(16390);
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
     * No copy is made, so the caller's list and getTags refer to one object.
     */
    public void setTags(List<JyAlbumTag> tags) {
        this.tags = tags;
    }
}
