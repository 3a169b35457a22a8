/*
 * Response event carrying a list of LiveInfo items plus a long cursor. The cursor is 0 until set,
 * and the list is returned as held, not copied.
 */
package com.obdarex.core.process.event;

import com.obdarex.core.process.db.entity.LiveInfo;

import java.util.List;

//直播列表项
public class LiveItemList extends ResponseEntity {
    private List<LiveInfo> items;
    private long cursor;

    public LiveItemList() {
        super(1114118);
    }

    public List<LiveInfo> getItems() {
        return items;
    }

    public void setItems(List<LiveInfo> items) {
        this.items = items;
    }

    public long getCursor() {
        return cursor;
    }

    public void setCursor(long cursor) {
        this.cursor = cursor;
    }
}
