package com.obdarex.core.process.event;

import com.obdarex.core.process.db.entity.JyAlbumTag;

import java.util.List;

/**
 * Album id plus tags under code 16391. The tag list is kept by reference and is null until set.
 */
public class AlbumTagSetResponse extends ResponseEntity {
    private long albumId;
    private List<JyAlbumTag> tags;

    public AlbumTagSetResponse() {
        super(16391);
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
