package com.obdarex.core.process.event;

import com.obdarex.core.process.db.entity.GroupBrief;
import com.obdarex.core.process.db.entity.IdNamePair;

import java.util.List;

/**
 * Holds albums, photos and a timestamp under code 36870. All three fields have setters only and
 * stay null or zero until set.
 */
public class WorldTopListsResponse extends ResponseEntity {
    private List<GroupBrief> albums;
    private List<IdNamePair> photos;
    private long timestamp;

    public WorldTopListsResponse() {
        super(36870);
    }

    public void setAlbums(List<GroupBrief> albums) {
        this.albums = albums;
    }

    public void setPhotos(List<IdNamePair> photos) {
        this.photos = photos;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
