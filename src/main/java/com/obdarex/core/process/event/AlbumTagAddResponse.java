package com.obdarex.core.process.event;

import com.obdarex.core.process.db.entity.JyAlbumTag;

public class AlbumTagAddResponse extends ResponseEntity {
    /**
     * This is separate from the inherited tag field, which holds the class name. getTag and setTag
     * use this field.
     */
    private JyAlbumTag tag3;
    private long albumId;
    private long userId;
    private long ownerId;

    public long getAlbumId() {
        return albumId;
    }

    public void setAlbumId(long albumId) {
        this.albumId = albumId;
    }

    public JyAlbumTag getTag() {
        return tag3;
    }

    public void setTag(JyAlbumTag tag) {
        this.tag3 = tag;
    }

    public long getFeedId() {
        return userId;
    }

    /**
     * This sets only this class's userId field. The inherited setUserId writes a different field,
     * and getFeedId never reads that one.
     */
    public void setFeedId(long feedId) {
        this.userId = feedId;
    }

    public long getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(long ownerId) {
        this.ownerId = ownerId;
    }

    public AlbumTagAddResponse() {
        super(28681);
    }
}
