/*
 * Carries one image's sequence number and its album tags under code 16391; both fields have a
 * plain getter and setter, and they read 0 and null until set.
 */
package com.obdarex.core.process.event;

import com.obdarex.core.process.db.entity.JyAlbumTag;

import java.util.List;

public class AlbumTagSetResponse extends ResponseEntity {
    private long imgSeq;
    private List<JyAlbumTag> tags;

    public AlbumTagSetResponse() {
        super(16391);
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
     * The list is kept by reference, so getTags returns the same list object that was given here.
     */
    public void setTags(List<JyAlbumTag> tags) {
        this.tags = tags;
    }
}
