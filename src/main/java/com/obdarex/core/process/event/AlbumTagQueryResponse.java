package com.obdarex.core.process.event;

import com.obdarex.core.process.db.entity.JyAlbumTag;

import java.util.List;

/**
 * Tags of one image under code 16388, with the toType, toId and imgSeq of the query, each stored
 * as given.
 */
public class AlbumTagQueryResponse extends ResponseEntity {
    private int toType;
    private long toId;
    private long imgSeq;
    private List<JyAlbumTag> tags;

    public AlbumTagQueryResponse() {
        super(16388);
    }

    public int getToType() {
        return toType;
    }

    public void setToType(int toType) {
        this.toType = toType;
    }

    public long getToId() {
        return toId;
    }

    public void setToId(long toId) {
        this.toId = toId;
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

    public void setTags(List<JyAlbumTag> tags) {
        this.tags = tags;
    }
}
