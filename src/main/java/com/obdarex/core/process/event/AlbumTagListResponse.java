package com.obdarex.core.process.event;

import com.obdarex.core.process.db.entity.JyAlbumTag;

import java.util.List;

/**
 * Tags of one album under code 16385. The tag list is kept by reference and is null until set.
 */
public class AlbumTagListResponse extends ResponseEntity {
    private long albumId;
    private List<JyAlbumTag> tags;

    public AlbumTagListResponse() {
        super(16385);
    }

    public long getAlbumId() {
        return albumId;
    }

    public void setAlbumId(long albumId) {
        this.albumId = albumId;
    }

    public List<JyAlbumTag> getTags() {
        return tags;
    }

    public void setTags(List<JyAlbumTag> tags) {
        this.tags = tags;
    }
}
