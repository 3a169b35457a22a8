/*
 * Response event carrying a photo id and a list of JyAlbumTag entries, built with a fixed code
 * passed to ResponseEntity. The list is stored and returned by reference, not copied.
 */
package com.obdarex.core.process.event;

import com.obdarex.core.process.db.entity.JyAlbumTag;

import java.util.List;

//相册标签列表
public class AlbumTagList extends ResponseEntity {
    private long photoId;
    private List<JyAlbumTag> tags;

    public AlbumTagList() {
        super(28684);
    }

    public long getPhotoId() {
        return photoId;
    }

    public void setPhotoId(long photoId) {
        this.photoId = photoId;
    }

    public List<JyAlbumTag> getTags() {
        return tags;
    }

    public void setTags(List<JyAlbumTag> tags) {
        this.tags = tags;
    }
}
