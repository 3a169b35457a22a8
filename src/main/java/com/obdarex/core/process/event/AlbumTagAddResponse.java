package com.obdarex.core.process.event;

import com.obdarex.core.process.db.entity.JyAlbumTag;

public class AlbumTagAddResponse extends ResponseEntity {
    /**
     * This is separate from the inherited tag field, which holds the class name. getTag and setTag
     * use this field.
     */
    private JyAlbumTag albumTag;
    private long photoId;
    private long feedId;
    private long groupId;

    public long getPhotoId() {
        return photoId;
    }

    public void setPhotoId(long photoId) {
        this.photoId = photoId;
    }

    public JyAlbumTag getTag() {
        return albumTag;
    }

    public void setTag(JyAlbumTag tag) {
        this.albumTag = tag;
    }

    public long getFeedId() {
        return feedId;
    }

    /**
     * This sets only this class's feedId field. The inherited setUserId writes a different field,
     * and getFeedId never reads that one.
     */
    public void setFeedId(long feedId) {
        this.feedId = feedId;
    }

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public AlbumTagAddResponse() {
        super(28681);
    }
}
