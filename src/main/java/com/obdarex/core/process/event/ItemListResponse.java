package com.obdarex.core.process.event;

import com.obdarex.core.process.db.entity.GroupProfile;

import java.util.List;

/**
 * Carries a list of GroupProfile items with a title and a timestamp under code 36865. Only the
 * items can be read back in this class; title and timestamp have setters only.
 */
public class ItemListResponse extends ResponseEntity {
    private List<GroupProfile> items;
    private String title;
    private long timestamp;

    public ItemListResponse() {
        super(36865);
    }

    public void setTitle(String value) {
        this.title = value;
    }

    public List<GroupProfile> getItems() {
        return items;
    }

    public void setItems(List<GroupProfile> items) {
        this.items = items;
    }

    public void setTimestamp(long value) {
        this.timestamp = value;
    }
}
