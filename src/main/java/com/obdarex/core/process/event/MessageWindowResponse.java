/*
 * Carries a window of ChatEntity items together with the target and the pull type; getItems
 * returns a fresh copy on every call.
 */
package com.obdarex.core.process.event;

import com.obdarex.core.process.db.entity.ChatEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Window of chat items under code 16389, with the toType, toId and pullType of the request.
 */
public class MessageWindowResponse extends ResponseEntity {
    private int toType;
    private long toId;
    private int pullType;
    private List<ChatEntity> items;

    public MessageWindowResponse() {
        super(16389);
    }

    public int getToType() {
        return toType;
    }

    public void setToType(int toType) {
        this.toType = toType;
    }

    public long getToId() {
        return toId;
    }

    public void setToId(long toId) {
        this.toId = toId;
    }

    public int getPullType() {
        return pullType;
    }

    public void setPullType(int pullType) {
        this.pullType = pullType;
    }

    /**
     * Returns null when no list was set. Otherwise it builds a new ArrayList on each call, so
     * callers can edit the result without touching the stored list, though the ChatEntity objects
     * are shared. For example, a stored list of 3 items yields a 3-item copy.
     */
    public List<ChatEntity> getItems() {
        return items == null ? null : new ArrayList<>(items);
    }

    /**
     * The caller's list is kept itself, so the caller's later changes to it appear in the copies
     * that follow.
     */
    public void setItems(List<ChatEntity> items) {
        this.items = items;
    }
}
