package com.obdarex.core.process.event;

import com.obdarex.core.process.db.entity.GroupBrief;
import com.obdarex.core.process.db.entity.IdNamePair;

import java.util.List;

/**
 * Holds items, tags and a timestamp under code 36870. All three fields have setters only and
 * stay null or zero until set.
 */
public class WorldTopListsResponse extends ResponseEntity {
    private List<GroupBrief> items;
    private List<IdNamePair> tags;
    private long timestamp;

    public WorldTopListsResponse() {
        super(36870);
    }

    public void setItems(List<GroupBrief> items) {
        this.items = items;
    }

    public void setTags(List<IdNamePair> tags) {
        this.tags = tags;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
