/*
 * Groups a list of FeedItem entries under an id and a name, which it keeps in its own fields
 * through the overridden uid and display-name accessors.
 */
package com.obdarex.core.process.db.entity;

import java.util.List;

public class ItemListEntity extends FeedItem {
    private long id;
    private String name;

    /**
     * Null until setItems is called.
     */
    private List<FeedItem> items;

    public List<FeedItem> getItems() {
        return items;
    }

    public void setItems(List<FeedItem> items) {
        this.items = items;
    }

    @Override
    public long getUid() {
        return id;
    }

    @Override
    public void setUid(long id) {
        this.id = id;
    }

    @Override
    public String getDisplayName() {
        return name;
    }

    @Override
    public void setDisplayName(String name) {
        this.name = name;
    }

    public long getFeedId() {
        return getItemId();
    }
}
