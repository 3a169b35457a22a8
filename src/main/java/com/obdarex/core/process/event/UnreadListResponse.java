/*
 * Response event holding a list of ChatItem conversations; items stays null until setItems is
 * called, so readers must check it before iterating.
 */
package com.obdarex.core.process.event;

import com.obdarex.core.process.db.entity.ChatItem;

import java.util.List;

/**
 * The conversations with their unread counts, event 57345.
 */
public class UnreadListResponse extends ResponseEntity {
    private List<ChatItem> items;

    public UnreadListResponse() {
        super(57345);
    }

    public List<ChatItem> getItems() {
        return items;
    }

    public void setItems(List<ChatItem> items) {
        this.items = items;
    }
}
