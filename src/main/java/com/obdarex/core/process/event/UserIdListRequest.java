package com.obdarex.core.process.event;

import java.util.List;

public class UserIdListRequest extends RequestBundle {
    private List<Long> userIds;
    private int count;
    private long cursor;

    public UserIdListRequest() {
        super(196611);
    }

    public void setCursor(long cursor) {
        this.cursor = cursor;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setUserIds(List<Long> userIds) {
        this.userIds = userIds;
    }

    public long getCursor() {
        return cursor;
    }

    /**
     * Overridden so that getToType reports the count field instead of the base value.
     */
    @Override
    public int getToType() {
        return count;
    }

    public List<Long> getUserIds() {
        return userIds;
    }
}
