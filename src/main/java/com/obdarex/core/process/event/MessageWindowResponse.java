package com.obdarex.core.process.event;

import com.obdarex.core.process.db.entity.ChatEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Page of items under code 16389, with page, cursor and count as separate values.
 */
public class MessageWindowResponse extends ResponseEntity {
    private int page;
    private long cursor;
    private int count;
    private List<ChatEntity> items;

    public MessageWindowResponse() {
        super(16389);
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public long getCursor() {
        return cursor;
    }

    public void setCursor(long cursor) {
        this.cursor = cursor;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    /**
     * Returns a fresh copy on each call, so callers can change it without affecting this object. A
     * null list stays null. setItems keeps the caller's list by reference.
     */
    public List<ChatEntity> getItems() {
        return items == null ? null : new ArrayList<>(items);
    }

    public void setItems(List<ChatEntity> items) {
        this.items = items;
    }
}
