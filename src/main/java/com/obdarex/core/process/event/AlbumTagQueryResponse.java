package com.obdarex.core.process.event;

import com.obdarex.core.process.db.entity.JyAlbumTag;

import java.util.List;

/**
 * Paged tag list under code 16388. No check ties page, offset and limit together, so page 2 with
 * offset 0 is stored as given.
 */
public class AlbumTagQueryResponse extends ResponseEntity {
    private int page;
    private long offset;
    private long limit;
    private List<JyAlbumTag> tags;

    public AlbumTagQueryResponse() {
        super(16388);
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public long getOffset() {
        return offset;
    }

    public void setOffset(long offset) {
        this.offset = offset;
    }

    public long getLimit() {
        return limit;
    }

    public void setLimit(long limit) {
        this.limit = limit;
    }

    public List<JyAlbumTag> getTags() {
        return tags;
    }

    public void setTags(List<JyAlbumTag> tags) {
        this.tags = tags;
    }
}
